/*
 * Response wrapper for a friend's album: an error code, an error message and a list of Data photo
 * entries. Each Data entry holds ids, a status, a creation timestamp and two image URLs. The
 * accessors store and return values unchanged.
 */
package tshop.com.friend.bean;

import java.util.List;

public class FriendAlbum {

    private int err_code;
    private String err_msg;
    /**
     * May be null when the payload has no list. The adapters that copy it guard against null.
     */
    private List<Data> data;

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

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    //朋友相册
    public class Data {

        private int ID;
        private int STATUS;
        private int USER_ID;
        /**
         * Small image URL, which the album grid adapter loads.
         */
        private String URL_S;
        /**
         * Large image URL, the only value the preview page fragment keeps.
         */
        private String URL_B;
        private int CREATE_TS;

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getID() {
            return ID;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getUSER_ID() {
            return USER_ID;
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

        public void setCREATE_TS(int CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public int getCREATE_TS() {
            return CREATE_TS;
        }
    }
}
