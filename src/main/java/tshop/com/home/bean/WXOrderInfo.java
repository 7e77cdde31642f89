/*
 * Gson fills these fields by their names from the response, so each field name must match its JSON
 * key exactly. Keys missing from the JSON leave err_code at 0 and the strings null.
 */
package tshop.com.home.bean;

/**
 * WeChat pay order from /Order/GetPayOrder4WX: the PayReq fields and the order number.
 */
public class WXOrderInfo {

    private int err_code;
    private String err_msg;
    private Data data;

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
     * Data is an inner class that Gson builds from the data object; all its values are kept as
     * strings, timestamp included.
     */
    public class Data {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packagevalue;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String orderno;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagevalue() {
            return packagevalue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderno() {
            return orderno;
        }
    }
}
