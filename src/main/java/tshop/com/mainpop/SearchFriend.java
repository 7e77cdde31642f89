/*
 * Holds the parsed reply of the phone-number user search; SearchFriendActivity reads err_code 0 as
 * success and then forwards data, the found Friend, to the next screen.
 */
package tshop.com.mainpop;

import tshop.com.db.Friend;

public class SearchFriend {

    private Friend data;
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

    public void setData(Friend data) {
        this.data = data;
    }

    public Friend getData() {
        return data;
    }
}
