/*
 * Holds a reply with an int err_code, a text err_msg and a Data object whose only value is an ID
 * string; every member is a plain getter or setter.
 */
package tshop.com.login.bean;

public class SMSBean {

    private Data data;
    private int err_code;
    private String err_msg;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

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

    /**
     * Non-static inner class, so each instance belongs to an SMSBean.
     */
    public class Data {

        private String ID;

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getID() {
            return ID;
        }
    }
}
