/*
 * Holds one response: an error code, an error message and a list of image records, each with an
 * ID, a commodity ID, two URL strings and a summary, all read and written through plain getters
 * and setters.
 */
package tshop.com.good;

import java.util.List;

public class ImgsBean {
    private List<ImgBeanData> data;
    /**
     * Stays 0 until setErr_code is called, because an int field defaults to zero.
     */
    private int err_code;
    private String err_msg;

    public void setData(List<ImgBeanData> data) {
        this.data = data;
    }
    public List<ImgBeanData> getData() {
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
     * A non-static inner class, so each instance needs an enclosing ImgsBean; creating one
     * directly takes the form outer.new ImgBeanData().
     */
    public class ImgBeanData {
        private int ID;
        private int COMMODITY_ID;
        private String URL_S;
        private String URL_B;
        private String SUMMARY;

        public void setID(int ID) {
            this.ID = ID;
        }
        public int getID() {
            return ID;
        }

        public void setCOMMODITY_ID(int COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }
        public int getCOMMODITY_ID() {
            return COMMODITY_ID;
        }

        public void setURL_S(String URL_S) {
            this.URL_S = URL_S;
        }
        public String getURL_S() {
            return URL_S;
        }

        public void setURL_B(String URL_B) {
            this.URL_B = URL_B;
        }
        public String getURL_B() {
            return URL_B;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }
        public String getSUMMARY() {
            return SUMMARY;
        }
    }
}
