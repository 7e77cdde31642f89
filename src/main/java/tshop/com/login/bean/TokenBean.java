/*
 * Holds a reply of the shape shown in the sample below: err_code, err_msg and a nested Data with
 * the user's tokens, profile fields, VIP level and a binding flag. Fields only store what their
 * setters receive; nothing here checks or converts values.
 */
package tshop.com.login.bean;

public class TokenBean {

    /**
     * data : {"TOKEN":"","CHATTOKEN":"","ID":"","NICKNAME":"","USERNAME":"","AVATAR":"","VIPLEVEL":0,"IS_BIND_PAY_ZFB":true}
     * err_code : 0
     * err_msg :
     */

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
     * Field names repeat the upper-case keys of the sample, so a reader that maps keys to field
     * names fills them directly; getters and setters keep the same spelling.
     */
    public class Data {
        /**
         * TOKEN :
         * CHATTOKEN :
         * ID :
         * NICKNAME :
         * USERNAME :
         * AVATAR :
         * VIPLEVEL : 0
         * IS_BIND_PAY_ZFB : true
         */

        private String TOKEN;
        private String CHATTOKEN;
        /**
         * Held as a long, unlike the text ID in SMSBean.Data.
         */
        private long ID;
        private String NICKNAME;
        private String USERNAME;
        private String AVATAR;
        /**
         * Defaults to 0, as in the sample, when no value is set.
         */
        private int VIPLEVEL;
        /**
         * Read through getIS_BIND_PAY_ZFB rather than an is-prefixed getter; defaults to false
         * until set.
         */
        private boolean IS_BIND_PAY_ZFB;

        public void setTOKEN(String TOKEN) {
            this.TOKEN = TOKEN;
        }

        public String getTOKEN() {
            return TOKEN;
        }

        public void setCHATTOKEN(String CHATTOKEN) {
            this.CHATTOKEN = CHATTOKEN;
        }

        public String getCHATTOKEN() {
            return CHATTOKEN;
        }

        public long getID() {
            return ID;
        }

        public void setID(long ID) {
            this.ID = ID;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public void setVIPLEVEL(int VIPLEVEL) {
            this.VIPLEVEL = VIPLEVEL;
        }

        public int getVIPLEVEL() {
            return VIPLEVEL;
        }

        public void setIS_BIND_PAY_ZFB(boolean IS_BIND_PAY_ZFB) {
            this.IS_BIND_PAY_ZFB = IS_BIND_PAY_ZFB;
        }

        public boolean getIS_BIND_PAY_ZFB() {
            return IS_BIND_PAY_ZFB;
        }
    }
}
