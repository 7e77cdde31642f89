/*
 * Holds one list response: an error code, an error message and a list of Data entries. Each Data
 * entry nests a USER, an APP_USER and a COMMODITY, plus lists of PHOTOS, COMMODITY_IMG, COMMENTS
 * and LIKES. No class here has logic: each setter assigns its field and each getter returns it,
 * with no checks and no copying. Unset fields keep Java's defaults of 0, false or null. Ids such
 * as COMMODITY_ID or WISH_ID are plain longs, and no code checks them against the entry that holds
 * them. Six of the eight nested classes are inner classes and carry a hidden reference to an outer
 * instance.
 */
package tshop.com.friend.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a fresh bean has err_code 0 and err_msg and data null until the
 * setters run. Unlike the nested COMMODITY, this outer class is not Serializable.
 */
public class FriendWantListBean {

    /**
     * Kept as a long here, while PingLunBean keeps its own err_code as an int; no code in this
     * class says which values mean success.
     */
    private long err_code;
    private String err_msg;
    /**
     * Null until setData is called, so code reading getData must handle null as well as an empty
     * list.
     */
    private List<Data> data;

    public void setErr_code(long err_code) {
        this.err_code = err_code;
    }

    public long getErr_code() {
        return err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getErr_msg() {
        return err_msg;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getData, and changes made through getData reach the caller's list.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing FriendWantListBean.
     * Outside this class it can only be built as outer.new Data(). Only COMMODITY and LIKES,
     * declared static, avoid that.
     */
    public class Data {

        /**
         * ID and USER_ID are separate longs. Nothing compares USER_ID with USER.USER_ID, or with
         * APP_USER.USER_ID, which is a String.
         */
        private long ID;
        private long USER_ID;
        /**
         * A field named like its type is legal because Java keeps type names and variable names
         * apart; in a type position USER still names the nested class.
         */
        private USER USER;
        private APP_USER APP_USER;
        private List<PHOTOS> PHOTOS;
        /**
         * Kept beside the COMMODITY object and the COMMODITY_IMG list; no code keeps it equal to
         * COMMODITY.getID() or to each image's COMMODITY_ID.
         */
        private long COMMODITY_ID;
        private COMMODITY COMMODITY;
        private List<COMMODITY_IMG> COMMODITY_IMG;
        /**
         * Both counts are stored on their own, not derived from the LIKES and COMMENTS lists. A
         * list of 3 comments can sit beside a COMMENT_COUNT of 10, and a null list beside a count
         * of 0.
         */
        private long LIKE_COUNT;
        private long COMMENT_COUNT;
        /**
         * Defaults to false when never set, so an unset flag cannot be told apart from an explicit
         * false.
         */
        private boolean ISFOLLOW;
        private String SPECIALITY;
        /**
         * A plain long whose unit this code does not fix; it stays 0 until setCREATE_TS is called.
         */
        private long CREATE_TS;
        private List<COMMENTS> COMMENTS;
        private List<LIKES> LIKES;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return ID;
        }

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
            return USER_ID;
        }

        /**
         * Stores the reference as given; a null USER is kept, and getUSER then returns null, so
         * callers must check before reading its fields.
         */
        public void setUSER(USER USER) {
            this.USER = USER;
        }

        public USER getUSER() {
            return USER;
        }

        public void setAPP_USER(APP_USER APP_USER) {
            this.APP_USER = APP_USER;
        }

        public APP_USER getAPP_USER() {
            return APP_USER;
        }

        /**
         * Stores the given list as is. A null list and an empty list stay distinct, so callers
         * must test for null before iterating.
         */
        public void setPHOTOS(List<PHOTOS> PHOTOS) {
            this.PHOTOS = PHOTOS;
        }

        public List<PHOTOS> getPHOTOS() {
            return PHOTOS;
        }

        public void setCOMMODITY_ID(long COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }

        public long getCOMMODITY_ID() {
            return COMMODITY_ID;
        }

        /**
         * The COMMODITY stored here is static and Serializable, but the Data that holds it is
         * neither, so only the product can be serialized on its own.
         */
        public void setCOMMODITY(COMMODITY COMMODITY) {
            this.COMMODITY = COMMODITY;
        }

        public COMMODITY getCOMMODITY() {
            return COMMODITY;
        }

        public void setCOMMODITY_IMG(List<COMMODITY_IMG> COMMODITY_IMG) {
            this.COMMODITY_IMG = COMMODITY_IMG;
        }

        public List<COMMODITY_IMG> getCOMMODITY_IMG() {
            return COMMODITY_IMG;
        }

        public void setLIKE_COUNT(long LIKE_COUNT) {
            this.LIKE_COUNT = LIKE_COUNT;
        }

        public long getLIKE_COUNT() {
            return LIKE_COUNT;
        }

        public void setCOMMENT_COUNT(long COMMENT_COUNT) {
            this.COMMENT_COUNT = COMMENT_COUNT;
        }

        public long getCOMMENT_COUNT() {
            return COMMENT_COUNT;
        }

        public void setISFOLLOW(boolean ISFOLLOW) {
            this.ISFOLLOW = ISFOLLOW;
        }

        public boolean getISFOLLOW() {
            return ISFOLLOW;
        }

        public void setCOMMENTS(List<COMMENTS> COMMENTS) {
            this.COMMENTS = COMMENTS;
        }

        public List<COMMENTS> getCOMMENTS() {
            return COMMENTS;
        }

        public void setLIKES(List<LIKES> LIKES) {
            this.LIKES = LIKES;
        }

        public List<LIKES> getLIKES() {
            return LIKES;
        }

        /**
         * Free text with no length or content check; null when unset.
         */
        public void setSPECIALITY(String SPECIALITY) {
            this.SPECIALITY = SPECIALITY;
        }

        public String getSPECIALITY() {
            return SPECIALITY;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return CREATE_TS;
        }
    }

    /**
     * An inner class like Data. Its USER_ID is a long, while APP_USER keeps USER_ID as a String,
     * so comparing the two needs a conversion.
     */
    public class USER {

        private long USER_ID;
        /**
         * A boolean, so only two states exist, and an unset value reads as false.
         */
        private boolean SEX;
        private String REALNAME;
        /**
         * Held as a long, not as a date object; this code gives the number no unit, and 0 is also
         * what an unset value reads as.
         */
        private long BIRTHDAY;
        private long WET;
        private long FEET;
        private String SUMMARY;
        private String AREA_CODE;
        private String AREA;
        private long ZODIAC;
        private String HOBBY;
        /**
         * WISHING, WISHED and BY_FAVORITE are plain longs with no bounds checks; a negative value
         * is stored as given.
         */
        private long WISHING;
        private long WISHED;
        private long BY_FAVORITE;

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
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

        public void setWET(long WET) {
            this.WET = WET;
        }

        public long getWET() {
            return WET;
        }

        public void setFEET(long FEET) {
            this.FEET = FEET;
        }

        public long getFEET() {
            return FEET;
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

        public void setZODIAC(long ZODIAC) {
            this.ZODIAC = ZODIAC;
        }

        public long getZODIAC() {
            return ZODIAC;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public void setWISHING(long WISHING) {
            this.WISHING = WISHING;
        }

        public long getWISHING() {
            return WISHING;
        }

        public void setWISHED(long WISHED) {
            this.WISHED = WISHED;
        }

        public long getWISHED() {
            return WISHED;
        }

        public void setBY_FAVORITE(long BY_FAVORITE) {
            this.BY_FAVORITE = BY_FAVORITE;
        }

        public long getBY_FAVORITE() {
            return BY_FAVORITE;
        }
    }

    /**
     * ID is a long and USER_ID is a String. Nothing here relates them to each other or to
     * Data.USER_ID.
     */
    public class APP_USER {

        private long ID;
        private String USER_ID;
        private String PHONE;
        private String PASSWORD;
        private String USERNAME;
        private String NICKNAME;
        private String CHAT_TOKEN;
        /**
         * Two separate flags, each false until set. They are not tied to the PAY_WX_ID and
         * PAY_ZFB_ID strings, so a flag can be true while its id is null.
         */
        private boolean IS_BIND_PAY_WX;
        private boolean IS_BIND_PAY_ZFB;
        /**
         * VIP_LEVEL and STATUS are raw numbers; this class defines no named values or allowed
         * ranges for them.
         */
        private long VIP_LEVEL;
        private String AVATAR;
        private long REGIST_TS;
        private long STATUS;
        private String PAY_ZFB_ID;
        private String PAY_WX_ID;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setCHAT_TOKEN(String CHAT_TOKEN) {
            this.CHAT_TOKEN = CHAT_TOKEN;
        }

        public String getCHAT_TOKEN() {
            return CHAT_TOKEN;
        }

        public void setIS_BIND_PAY_WX(boolean IS_BIND_PAY_WX) {
            this.IS_BIND_PAY_WX = IS_BIND_PAY_WX;
        }

        public boolean getIS_BIND_PAY_WX() {
            return IS_BIND_PAY_WX;
        }

        public void setIS_BIND_PAY_ZFB(boolean IS_BIND_PAY_ZFB) {
            this.IS_BIND_PAY_ZFB = IS_BIND_PAY_ZFB;
        }

        public boolean getIS_BIND_PAY_ZFB() {
            return IS_BIND_PAY_ZFB;
        }

        public void setVIP_LEVEL(long VIP_LEVEL) {
            this.VIP_LEVEL = VIP_LEVEL;
        }

        public long getVIP_LEVEL() {
            return VIP_LEVEL;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public void setREGIST_TS(long REGIST_TS) {
            this.REGIST_TS = REGIST_TS;
        }

        public long getREGIST_TS() {
            return REGIST_TS;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public long getSTATUS() {
            return STATUS;
        }

        public void setPAY_ZFB_ID(String PAY_ZFB_ID) {
            this.PAY_ZFB_ID = PAY_ZFB_ID;
        }

        public String getPAY_ZFB_ID() {
            return PAY_ZFB_ID;
        }

        public void setPAY_WX_ID(String PAY_WX_ID) {
            this.PAY_WX_ID = PAY_WX_ID;
        }

        public String getPAY_WX_ID() {
            return PAY_WX_ID;
        }
    }

    /**
     * Inner class, so creating one needs an outer FriendWantListBean instance. URL_S and URL_B are
     * independent strings, and either may be null because no setter requires both.
     */
    public class PHOTOS {

        private long ID;
        /**
         * Stored as given; nothing here links it to the ID of the Data entry whose PHOTOS list
         * holds this object.
         */
        private long WISH_ID;
        private String URL_S;
        private String URL_B;
        private long CREATE_TS;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return ID;
        }

        public void setWISH_ID(long WISH_ID) {
            this.WISH_ID = WISH_ID;
        }

        public long getWISH_ID() {
            return WISH_ID;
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

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return CREATE_TS;
        }
    }

    /**
     * Static, so a serialized COMMODITY carries no reference to the bean that is not Serializable.
     */
    public static class COMMODITY implements Serializable {

        /**
         * Every field is a primitive or a String, so default Java serialization can write the
         * whole object without custom handling.
         */
        private long ID;
        private long SHOP_ID;
        private String SHSM;
        private long STATUS;
        private boolean IS_RECOMMEND;
        private long CATEGORY;
        private String NAME;
        /**
         * PRICE and REF_PRICE are doubles, so a decimal such as 0.1 is held as the nearest binary
         * fraction; adding 0.1 and 0.2 gives 0.30000000000000004, not 0.3.
         */
        private double PRICE;
        private double REF_PRICE;
        private String SUMMARY;
        /**
         * TRADEMARK_CODE is a long and TRADE_CODE is a String; they are separate fields, and
         * neither is derived from the other.
         */
        private long TRADEMARK_CODE;
        private String TRADEMARK;
        private String TRADE_CODE;
        private long LIFE;
        private String DESCRIPTION;
        private String KEYWORD;
        private long ONLINE_TS;
        private long UPDATE_TS;
        private long CREATE_TS;
        /**
         * IMG and IMG_SEQ sit on the product itself, apart from the COMMODITY_IMG list that Data
         * holds; no code keeps the two in step.
         */
        private String IMG;
        private long IMG_SEQ;
        private String EXT;
        private long VIEW_COUNT;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return ID;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public long getSTATUS() {
            return STATUS;
        }

        public void setIS_RECOMMEND(boolean IS_RECOMMEND) {
            this.IS_RECOMMEND = IS_RECOMMEND;
        }

        public boolean getIS_RECOMMEND() {
            return IS_RECOMMEND;
        }

        public void setCATEGORY(long CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public long getCATEGORY() {
            return CATEGORY;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getNAME() {
            return NAME;
        }

        /**
         * No check on sign or range; a negative or NaN price is stored as given.
         */
        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public double getPRICE() {
            return PRICE;
        }

        public void setREF_PRICE(double REF_PRICE) {
            this.REF_PRICE = REF_PRICE;
        }

        public double getREF_PRICE() {
            return REF_PRICE;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public void setTRADEMARK_CODE(long TRADEMARK_CODE) {
            this.TRADEMARK_CODE = TRADEMARK_CODE;
        }

        public long getTRADEMARK_CODE() {
            return TRADEMARK_CODE;
        }

        public void setTRADEMARK(String TRADEMARK) {
            this.TRADEMARK = TRADEMARK;
        }

        public String getTRADEMARK() {
            return TRADEMARK;
        }

        public void setTRADE_CODE(String TRADE_CODE) {
            this.TRADE_CODE = TRADE_CODE;
        }

        public String getTRADE_CODE() {
            return TRADE_CODE;
        }

        public void setLIFE(long LIFE) {
            this.LIFE = LIFE;
        }

        public long getLIFE() {
            return LIFE;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public void setKEYWORD(String KEYWORD) {
            this.KEYWORD = KEYWORD;
        }

        public String getKEYWORD() {
            return KEYWORD;
        }

        public void setONLINE_TS(long ONLINE_TS) {
            this.ONLINE_TS = ONLINE_TS;
        }

        public long getONLINE_TS() {
            return ONLINE_TS;
        }

        public void setUPDATE_TS(long UPDATE_TS) {
            this.UPDATE_TS = UPDATE_TS;
        }

        public long getUPDATE_TS() {
            return UPDATE_TS;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return CREATE_TS;
        }

        public void setIMG(String IMG) {
            this.IMG = IMG;
        }

        public String getIMG() {
            return IMG;
        }

        public void setIMG_SEQ(long IMG_SEQ) {
            this.IMG_SEQ = IMG_SEQ;
        }

        public long getIMG_SEQ() {
            return IMG_SEQ;
        }

        public void setEXT(String EXT) {
            this.EXT = EXT;
        }

        public String getEXT() {
            return EXT;
        }

        /**
         * A plain stored value; no getter or other method here changes it.
         */
        public void setVIEW_COUNT(long VIEW_COUNT) {
            this.VIEW_COUNT = VIEW_COUNT;
        }

        public long getVIEW_COUNT() {
            return VIEW_COUNT;
        }

        public void setSHSM(String SHSM) {
            this.SHSM = SHSM;
        }

        public String getSHSM() {
            return SHSM;
        }

        public void setSHOP_ID(long SHOP_ID) {
            this.SHOP_ID = SHOP_ID;
        }

        public long getSHOP_ID() {
            return SHOP_ID;
        }
    }

    /**
     * An inner class, unlike COMMODITY. Each image entry holds a reference to an outer
     * FriendWantListBean and is not Serializable, even though the product it describes is.
     */
    public class COMMODITY_IMG {

        private long COMMODITY_ID;
        /**
         * Stored as given; no code here sorts the COMMODITY_IMG list by it, so callers who want
         * that order must sort the list themselves.
         */
        private long SEQ;
        private String URL_S;
        private String URL_B;
        private String SUMMARY;

        public void setCOMMODITY_ID(long COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }

        public long getCOMMODITY_ID() {
            return COMMODITY_ID;
        }

        public void setSEQ(long SEQ) {
            this.SEQ = SEQ;
        }

        public long getSEQ() {
            return SEQ;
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

    /**
     * Also the element type of PingLunBean's list. Because it is an inner class, each element
     * needs a FriendWantListBean as its outer instance when created.
     */
    public class COMMENTS {

        private long ID;
        private long STATUS;
        private long WISH_ID;
        private long USER_ID;
        private String COMMENT;
        private long CREATE_TS;
        /**
         * USER_AVATAR and USER_NICKNAME are separate strings on the comment and are not read from
         * any APP_USER, so the two can differ.
         */
        private String USER_AVATAR;
        private String USER_NICKNAME;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return ID;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public long getSTATUS() {
            return STATUS;
        }

        public void setWISH_ID(long WISH_ID) {
            this.WISH_ID = WISH_ID;
        }

        public long getWISH_ID() {
            return WISH_ID;
        }

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
            return USER_ID;
        }

        public void setCOMMENT(String COMMENT) {
            this.COMMENT = COMMENT;
        }

        public String getCOMMENT() {
            return COMMENT;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return CREATE_TS;
        }

        public void setUSER_AVATAR(String USER_AVATAR) {
            this.USER_AVATAR = USER_AVATAR;
        }

        public String getUSER_AVATAR() {
            return USER_AVATAR;
        }

        public void setUSER_NICKNAME(String USER_NICKNAME) {
            this.USER_NICKNAME = USER_NICKNAME;
        }

        public String getUSER_NICKNAME() {
            return USER_NICKNAME;
        }
    }

    /**
     * Static like COMMODITY. It can be created without an enclosing FriendWantListBean, unlike
     * Data, USER, APP_USER, PHOTOS, COMMODITY_IMG and COMMENTS.
     */
    public static class LIKES {

        /**
         * Has no ID field, so no key in this class tells apart two likes with the same WISH_ID and
         * USER_ID; duplicates in a list stay as given.
         */
        private long WISH_ID;
        private long USER_ID;
        private long CREATE_TS;
        private String USER_AVATAR;
        private String USER_NICKNAME;

        public void setWISH_ID(long WISH_ID) {
            this.WISH_ID = WISH_ID;
        }

        public long getWISH_ID() {
            return WISH_ID;
        }

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
            return USER_ID;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return CREATE_TS;
        }

        public void setUSER_AVATAR(String USER_AVATAR) {
            this.USER_AVATAR = USER_AVATAR;
        }

        public String getUSER_AVATAR() {
            return USER_AVATAR;
        }

        public void setUSER_NICKNAME(String USER_NICKNAME) {
            this.USER_NICKNAME = USER_NICKNAME;
        }

        public String getUSER_NICKNAME() {
            return USER_NICKNAME;
        }
    }
}
