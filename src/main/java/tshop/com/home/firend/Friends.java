/*
 * Carries one reply as an error code, an error message and a list of Friend rows, each exposed
 * through a plain getter and setter.
 */
package tshop.com.home.firend;

import java.util.List;

import tshop.com.db.Friend;

public class Friends {
    private int err_code;

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public int getErr_code() {
        return err_code;
    }

    private String err_msg;

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getErr_msg() {
        return err_msg;
    }

    /**
     * Stays null until setData is called.
     */
    private List<Friend> data;

    public void setData(List<Friend> data) {
        this.data = data;
    }

    public List<Friend> getData() {
        return data;
    }

}
