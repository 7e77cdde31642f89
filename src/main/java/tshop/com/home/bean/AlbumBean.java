/*
 * Wraps an error code, an error message and a list of Data entries. Each entry holds ID, STATUS,
 * USER_ID, the strings URL_S and URL_B, and a long CREATE_TS, all behind matching getters and
 * setters.
 */
package tshop.com.home.bean;

public class AlbumBean {
	
	private int err_code;
	private String err_msg;
	/**
	 * Stays null until setData is called, so a missing list and an empty list are different states
	 * for callers.
	 */
	private java.util.List<Data> data;

	public void setData(java.util.List<Data> data) {
		this.data = data;
	}
	public java.util.List<Data> getData() {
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
	 * Inner and non-static, so a Data can only be created through an AlbumBean instance.
	 */
	public class Data {

		private int ID;
		private int STATUS;
		private int USER_ID;
		private String URL_S;
		private String URL_B;
		private long CREATE_TS;
		public void setID(int iD) {
			ID = iD;
		}
		public int getID() {
			return ID;
		}

		public void setSTATUS(int sTATUS) {
			STATUS = sTATUS;
		}
		public int getSTATUS() {
			return STATUS;
		}

		public void setUSER_ID(int uSER_ID) {
			USER_ID = uSER_ID;
		}
		public int getUSER_ID() {
			return USER_ID;
		}

		public void setURL_S(String uRL_S) {
			URL_S = uRL_S;
		}
		public String getURL_S() {
			return URL_S;
		}

		public void setURL_B(String uRL_B) {
			URL_B = uRL_B;
		}
		public String getURL_B() {
			return URL_B;
		}

		public void setCREATE_TS(long cREATE_TS) {
			CREATE_TS = cREATE_TS;
		}
		public long getCREATE_TS() {
			return CREATE_TS;
		}

	}
	
	
	

}
