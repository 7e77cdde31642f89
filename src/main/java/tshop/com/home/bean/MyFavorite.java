/*
 * Wraps a list of Data records with an error code and message in the same shape as AlbumBean, but
 * keeps err_code and most numeric fields as long. Each Data record carries nineteen private
 * fields, from ID and NAME through PRICE, REF_PRICE, the trademark values and three _TS longs to
 * IMG, EXT and SHSM. Every field has a matching getter and setter.
 */
package tshop.com.home.bean;

public class MyFavorite {

	private java.util.List<Data> data;
	/**
	 * A long here, while AddressBean, AlbumBean, DealFriend and MineInfo use int for err_code, so
	 * code comparing codes across them must allow for both types.
	 */
	private long err_code;
	private String err_msg;

	public void setData(java.util.List<Data> data) {
		this.data = data;
	}
	public java.util.List<Data> getData() {
		return data;
	}

	public void setErr_code(long err_code) {
		this.err_code = err_code;
	}
	public long getErr_code() {
		return err_code;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}
	public String getErr_msg() {
		return err_msg;
	}

	/**
	 * Inner and non-static, so each Data holds a reference to its enclosing MyFavorite and is
	 * created as favorite.new Data().
	 */
	public class Data {

		private long ID;
		private long STATUS;
		private long CATEGORY;
		private String NAME;
		/**
		 * PRICE and REF_PRICE are binary doubles, so a value like 0.1 is stored only
		 * approximately; sums of several prices can show rounding, e.g. 0.1 + 0.2 gives
		 * 0.30000000000000004.
		 */
		private double PRICE;
		private double REF_PRICE;
		private String SUMMARY;
		/**
		 * TRADEMARK_CODE is a long but TRADE_CODE is a String, so the two codes cannot be compared
		 * directly without a conversion.
		 */
		private long TRADEMARK_CODE;
		private String TRADEMARK;
		private String TRADE_CODE;
		/**
		 * No unit or range is enforced for LIFE; it reads 0 until set.
		 */
		private long LIFE;
		private String DESCRIPTION;
		private String KEYWORD;
		private long ONLINE_TS;
		private long UPDATE_TS;
		private long CREATE_TS;
		private String IMG;
		private String EXT;
		private String SHSM;
		public void setSHSM(String sHSM) {
			SHSM = sHSM;
		}
		public String getSHSM() {
			return SHSM;
		}

		public void setID(long iD) {
			ID = iD;
		}
		public long getID() {
			return ID;
		}

		public void setSTATUS(long sTATUS) {
			STATUS = sTATUS;
		}
		public long getSTATUS() {
			return STATUS;
		}

		public void setCATEGORY(long cATEGORY) {
			CATEGORY = cATEGORY;
		}
		public long getCATEGORY() {
			return CATEGORY;
		}

		public void setNAME(String nAME) {
			NAME = nAME;
		}
		public String getNAME() {
			return NAME;
		}

		public void setPRICE(double pRICE) {
			PRICE = pRICE;
		}
		public double getPRICE() {
			return PRICE;
		}

		public void setREF_PRICE(double rEF_PRICE) {
			REF_PRICE = rEF_PRICE;
		}
		public double getREF_PRICE() {
			return REF_PRICE;
		}

		public void setSUMMARY(String sUMMARY) {
			SUMMARY = sUMMARY;
		}
		public String getSUMMARY() {
			return SUMMARY;
		}

		public void setTRADEMARK_CODE(long tRADEMARK_CODE) {
			TRADEMARK_CODE = tRADEMARK_CODE;
		}
		public long getTRADEMARK_CODE() {
			return TRADEMARK_CODE;
		}

		public void setTRADEMARK(String tRADEMARK) {
			TRADEMARK = tRADEMARK;
		}
		public String getTRADEMARK() {
			return TRADEMARK;
		}

		public void setTRADE_CODE(String tRADE_CODE) {
			TRADE_CODE = tRADE_CODE;
		}
		public String getTRADE_CODE() {
			return TRADE_CODE;
		}

		public void setLIFE(long lIFE) {
			LIFE = lIFE;
		}
		public long getLIFE() {
			return LIFE;
		}

		public void setDESCRIPTION(String dESCRIPTION) {
			DESCRIPTION = dESCRIPTION;
		}
		public String getDESCRIPTION() {
			return DESCRIPTION;
		}

		public void setKEYWORD(String kEYWORD) {
			KEYWORD = kEYWORD;
		}
		public String getKEYWORD() {
			return KEYWORD;
		}

		public void setONLINE_TS(long oNLINE_TS) {
			ONLINE_TS = oNLINE_TS;
		}
		public long getONLINE_TS() {
			return ONLINE_TS;
		}

		public void setUPDATE_TS(long uPDATE_TS) {
			UPDATE_TS = uPDATE_TS;
		}
		public long getUPDATE_TS() {
			return UPDATE_TS;
		}

		public void setCREATE_TS(long cREATE_TS) {
			CREATE_TS = cREATE_TS;
		}
		public long getCREATE_TS() {
			return CREATE_TS;
		}

		public void setIMG(String iMG) {
			IMG = iMG;
		}
		public String getIMG() {
			return IMG;
		}

		public void setEXT(String eXT) {
			EXT = eXT;
		}
		public String getEXT() {
			return EXT;
		}

		
		
	}
}
