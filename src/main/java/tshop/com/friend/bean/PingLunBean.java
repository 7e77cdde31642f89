/*
 * Holds a comment-list response: an int error code, a message and a list of
 * FriendWantListBean.COMMENTS, all stored and returned without checks.
 */
package tshop.com.friend.bean;

import java.util.List;

public class PingLunBean {

    private int err_code;
    private String err_msg;
    /**
     * Each element is an inner-class object, so it cannot exist without a FriendWantListBean
     * instance.
     */
    private List<FriendWantListBean.COMMENTS> data;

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

    public void setData(List<FriendWantListBean.COMMENTS> data) {
        this.data = data;
    }

    public List<FriendWantListBean.COMMENTS> getData() {
        return data;
    }
}
