/*
 * Holds a reply made of an error code, an error message and one Data record carrying two strings,
 * orderno and apistr, each read and written through plain accessors.
 */
package tshop.com.home.bean;

public class OrderInfoBean {

    private int err_code;
    private String err_msg;
    private Data data;

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is an inner class, not a static one, so each instance needs an enclosing OrderInfoBean
     * and is created as bean.new Data().
     */
    public class Data {
        private String orderno;
        private String apistr;

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setApistr(String apistr) {
            this.apistr = apistr;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getApistr() {
            return apistr;
        }
    }
}
