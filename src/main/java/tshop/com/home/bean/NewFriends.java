/*
 * Holds a reply made of an error code, an error message and a list of Friend records, each kept in
 * a plain field with a getter and setter; the list stays null until setData runs.
 */
package tshop.com.home.bean;

import java.util.List;

import tshop.com.db.Friend;

public class NewFriends {

    private int err_code;
    private String err_msg;

    private List<Friend> data;

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setData(List<Friend> data) {
        this.data = data;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<Friend> getData() {
        return data;
    }

}
