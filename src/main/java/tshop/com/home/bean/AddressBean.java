/*
 * Holds an error code, an error message and one Data record of name, address, phone and business
 * hours. Each field is read and written only through its plain getter and setter, with no checks
 * or conversions.
 */
package tshop.com.home.bean;

/**
 * 商店位置信息实体类
 */
public class AddressBean {
	
	private Data data;
	private int err_code;
	private String err_msg;
	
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

	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return data;
	}

	/**
	 * Data is an inner, non-static class, so every instance belongs to an enclosing AddressBean
	 * and must be made through one, e.g. bean.new Data().
	 */
	public class Data {

		private String NAME;
		private String ADDRESS;
		private String PHONE;
		private String BUSINESS_HOURS;
		
		public void setNAME(String NAME) {
			this.NAME = NAME;
		}
		public String getNAME() {
			return NAME;
		}

		public void setADDRESS(String ADDRESS) {
			this.ADDRESS = ADDRESS;
		}
		public String getADDRESS() {
			return ADDRESS;
		}


		public void setPHONE(String PHONE) {
			this.PHONE = PHONE;
		}
		public String getPHONE() {
			return PHONE;
		}
		public String getBUSINESS_HOURS() {
			return BUSINESS_HOURS;
		}
		public void setBUSINESS_HOURS(String bUSINESS_HOURS) {
			BUSINESS_HOURS = bUSINESS_HOURS;
		}
		
		
	}
	
	
}
