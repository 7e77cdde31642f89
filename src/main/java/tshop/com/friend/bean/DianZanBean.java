/*
 * Response wrapper carrying an error code, an error message and a list of FriendWantListBean.LIKES
 * entries. Its accessors only store and return the fields, with no checks.
 */
package tshop.com.friend.bean;

import java.util.List;

public class DianZanBean {

    private int err_code;
    private String err_msg;
    private List<FriendWantListBean.LIKES> data;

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

    public void setData(List<FriendWantListBean.LIKES> data) {
        this.data = data;
    }

    public List<FriendWantListBean.LIKES> getData() {
        return data;
    }


}
