/*
 * Response wrapper for one friend's profile: an error code, an error message and a single Data
 * object. Data holds the profile values as plain fields, with numbers as int or long and text as
 * String. Its getters and setters store and return values unchanged, so null or zero values pass
 * straight through.
 */
package tshop.com.friend.bean;

public class FriendInfo {

    private int err_code;
    private String err_msg;
    /**
     * A single object, unlike the album response's list. It stays null when no profile is set.
     */
    private Data data;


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
     * Data is a non-static inner class, so each instance belongs to an enclosing FriendInfo and
     * can only be created through one.
     */
    public class Data {

        private int USER_ID;
        /**
         * Kept as a boolean and read through getSEX rather than an is-prefixed getter.
         */
        private boolean SEX;
        private String REALNAME;
        /**
         * Held as a long, while the other numeric fields here are int.
         */
        private long BIRTHDAY;

        /**
         * The WET and FEET accessors sit above their field declarations; Java allows methods to
         * use fields declared later in the class.
         */
        public int getWET() {
            return WET;
        }

        public void setWET(int WET) {
            this.WET = WET;
        }

        public int getFEET() {
            return FEET;
        }

        public void setFEET(int FEET) {
            this.FEET = FEET;
        }

        private int WET;
        private int FEET;
        private String SUMMARY;
        private String AREA_CODE;
        private String AREA;
        /**
         * ZODIAC, WISHING, WISHED and BY_FAVORITE are int values with no range checks, so any
         * number received is kept as is.
         */
        private int ZODIAC;
        private String HOBBY;
        private int WISHING;
        private int WISHED;
        private int BY_FAVORITE;
        private String NICKNAME;
        private String AVATAR;

        public void setUSER_ID(int USER_ID) {
            this.USER_ID = USER_ID;
        }

        public int getUSER_ID() {
            return USER_ID;
        }

        public void setSEX(boolean SEX) {
            this.SEX = SEX;
        }

        public boolean getSEX() {
            return SEX;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public void setBIRTHDAY(long BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public long getBIRTHDAY() {
            return BIRTHDAY;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public void setAREA_CODE(String AREA_CODE) {
            this.AREA_CODE = AREA_CODE;
        }

        public String getAREA_CODE() {
            return AREA_CODE;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public String getAREA() {
            return AREA;
        }

        public void setZODIAC(int ZODIAC) {
            this.ZODIAC = ZODIAC;
        }

        public int getZODIAC() {
            return ZODIAC;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public void setWISHING(int WISHING) {
            this.WISHING = WISHING;
        }

        public int getWISHING() {
            return WISHING;
        }

        public void setWISHED(int WISHED) {
            this.WISHED = WISHED;
        }

        public int getWISHED() {
            return WISHED;
        }

        public void setBY_FAVORITE(int BY_FAVORITE) {
            this.BY_FAVORITE = BY_FAVORITE;
        }

        public int getBY_FAVORITE() {
            return BY_FAVORITE;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public String getAVATAR() {
            return AVATAR;
        }
    }
}
