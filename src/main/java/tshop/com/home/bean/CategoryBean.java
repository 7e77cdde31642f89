/*
 * Holds one record of six private fields, ID, NAME, SEQUENCE, STATUS, SUMMARY and EXT, each with a
 * plain getter and setter and no checks or conversions.
 */
package tshop.com.home.bean;

public class CategoryBean {
	
	private int ID;
	private String NAME;
	/**
	 * Only stored here; nothing in this class sorts by it or checks its range, and it reads 0
	 * until set.
	 */
	private int SEQUENCE;
	private int STATUS;
	private String SUMMARY;
	private String EXT;
	public void setEXT(String EXT) {
		this.EXT = EXT;
	}
	public String getEXT() {
		return EXT;
	}

	public void setID(int ID) {
		this.ID = ID;
	}
	public int getID() {
		return ID;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}
	public String getNAME() {
		return NAME;
	}

	public void setSEQUENCE(int SEQUENCE) {
		this.SEQUENCE = SEQUENCE;
	}
	public int getSEQUENCE() {
		return SEQUENCE;
	}

	public void setSTATUS(int STATUS) {
		this.STATUS = STATUS;
	}
	public int getSTATUS() {
		return STATUS;
	}

	public void setSUMMARY(String SUMMARY) {
		this.SUMMARY = SUMMARY;
	}
	public String getSUMMARY() {
		return SUMMARY;
	}

	
	

}
