/*
 * Wraps an error code, an error message and one DataInfo record of fields such as USER_ID, SEX,
 * REALNAME, BIRTHDAY and HOBBY, each reached only through a plain getter and setter. DataInfo is
 * the only Serializable type here, so it can be written out through Java serialization apart from
 * the outer MineInfo.
 */
package tshop.com.home.bean;

import java.io.Serializable;

public class MineInfo {

	private int err_code;
	private String err_msg;
	/**
	 * Null until setData runs, so a call like getData().getUSER_ID() needs a null check first.
	 */
	private DataInfo data;

	public void setData(DataInfo data) {
		this.data = data;
	}
	public DataInfo getData() {
		return data;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}
	public int getErr_code() {
		return err_code;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}
	public String getErr_msg() {
		return err_msg;
	}

	/**
	 * Marked Serializable; static, so it holds no reference to a MineInfo, which is not.
	 */
	public static class DataInfo implements Serializable{

		private int USER_ID;
		/**
		 * Kept as a boolean, so only two values fit; its getter is named getSEX rather than isSEX,
		 * and it reads false until set.
		 */
		private boolean SEX;
		private String REALNAME;
		/**
		 * A long with no unit or range enforced here; it reads 0 until set.
		 */
		private long BIRTHDAY;
		private int WET;
		private int FEET;
		private String SUMMARY;
		/**
		 * AREA_CODE is a String, so leading zeros or letters in a code survive unchanged.
		 */
		private String AREA_CODE;
		private String AREA;
		private int ZODIAC;
		private String HOBBY;
	    /**
	     * WISHING, WISHED and BY_FAVORITE are stored as plain ints, each defaulting to 0, and no
	     * setter rejects negative values.
	     */
	    private int WISHING;
	    private int WISHED;
	    private int BY_FAVORITE;
		public void setUSER_ID(int uSER_ID) {
			USER_ID = uSER_ID;
		}
		public int getUSER_ID() {
			return USER_ID;
		}

		public void setSEX(boolean sEX) {
			SEX = sEX;
		}
		public boolean getSEX() {
			return SEX;
		}

		public void setREALNAME(String rEALNAME) {
			REALNAME = rEALNAME;
		}
		public String getREALNAME() {
			return REALNAME;
		}

		public void setBIRTHDAY(long bIRTHDAY) {
			BIRTHDAY = bIRTHDAY;
		}
		public long getBIRTHDAY() {
			return BIRTHDAY;
		}

		public void setWET(int wET) {
			WET = wET;
		}
		public int getWET() {
			return WET;
		}

		public void setFEET(int fEET) {
			FEET = fEET;
		}
		public int getFEET() {
			return FEET;
		}

		public void setSUMMARY(String sUMMARY) {
			SUMMARY = sUMMARY;
		}
		public String getSUMMARY() {
			return SUMMARY;
		}

		
		public void setAREA_CODE(String aREA_CODE) {
			AREA_CODE = aREA_CODE;
		}
		public String getAREA_CODE() {
			return AREA_CODE;
		}

		public void setAREA(String aREA) {
			AREA = aREA;
		}
		public String getAREA() {
			return AREA;
		}

		public void setZODIAC(int zODIAC) {
			ZODIAC = zODIAC;
		}
		public int getZODIAC() {
			return ZODIAC;
		}

		public void setHOBBY(String hOBBY) {
			HOBBY = hOBBY;
		}
		public String getHOBBY() {
			return HOBBY;
		}
		public void setWISHING(int wISHING) {
			WISHING = wISHING;
		}
		public int getWISHING() {
			return WISHING;
		}
		public void setWISHED(int wISHED) {
			WISHED = wISHED;
		}
		public int getWISHED() {
			return WISHED;
		}
		public void setBY_FAVORITE(int bY_FAVORITE) {
			BY_FAVORITE = bY_FAVORITE;
		}
		public int getBY_FAVORITE() {
			return BY_FAVORITE;
		}
		
		
		
		

	}
}
