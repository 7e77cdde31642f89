/*
 * Plain holder for an error code, an error message and a string payload, each reached only through
 * its own getter and setter.
 */
package tshop.com.test;

public class BindingAuthBean {

    private int err_code;
    private String err_msg;
    private String data;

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

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
