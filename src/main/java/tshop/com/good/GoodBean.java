/*
 * Pairs err_code and err_msg with one Good in data, which stays null until setData is called;
 * unlike Good, this wrapper itself is not Serializable.
 */
package tshop.com.good;

public class GoodBean {
    private int err_code;
    private String err_msg;
    private Good data;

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

    public void setData(Good data) {
        this.data = data;
    }

    public Good getData() {
        return data;
    }

}
