/*
 * Response body for the commodity search, filled by Gson from the fields err_code, err_msg and
 * data; SearchMallActivity reads data only when err_code is 0.
 */
package tshop.com.mall.bean;

import java.util.List;

import tshop.com.good.Good;

public class CommadityBean {
    private long err_code;
    private String err_msg;
    private List<Good> data;

    public void setErr_code(long err_code) {
        this.err_code = err_code;
    }

    public long getErr_code() {
        return err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setData(List<Good> data) {
        this.data = data;
    }

    public List<Good> getData() {
        return data;
    }
}
