/*
 * Pairs an error code and message with a single Friend object from tshop.com.db, stored and
 * returned as the same reference with no copying or checks.
 */
package tshop.com.home.bean;

import tshop.com.db.Friend;

public class DealFriend {

	private int err_code;
	private String err_msg;
	private Friend data;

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

    public void setData(Friend data) {
		this.data = data;
	}
    public Friend getData() {
		return data;
	}
}
