/*
 * Holds a response with an error code, an error message and a nested Data payload of two booleans
 * and three strings, all set and read through plain accessors. Because Data is an inner class
 * rather than a static one, a Data object can only be created through an enclosing GetVersion
 * instance.
 */
package tshop.com.update;

public class GetVersion {

    private int err_code;
    private String err_msg;
    private Data data;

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

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Non-static, so each Data carries a reference to the GetVersion that created it. The boolean
     * getters use the get prefix instead of is.
     */
    public class Data {

        private boolean HAVE;
        private String VER;
        private boolean IMPORTANT;
        private String URL;
        private String NOTICE;

        public void setHAVE(boolean HAVE) {
            this.HAVE = HAVE;
        }

        public boolean getHAVE() {
            return HAVE;
        }

        public void setVER(String VER) {
            this.VER = VER;
        }

        public String getVER() {
            return VER;
        }

        public void setIMPORTANT(boolean IMPORTANT) {
            this.IMPORTANT = IMPORTANT;
        }

        public boolean getIMPORTANT() {
            return IMPORTANT;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getURL() {
            return URL;
        }

        public void setNOTICE(String NOTICE) {
            this.NOTICE = NOTICE;
        }

        public String getNOTICE() {
            return NOTICE;
        }
    }
}
