/*
 * Holds one list response: a numeric error code, an error message and a list of Data entries, each
 * nesting a USER, an APP_USER, one COMMODITY and lists of PHOTOS, COMMODITY_IMG, COMMENTS and
 * LIKES. Every type here only stores values through paired setters and getters; no method
 * validates, copies or computes anything, so a getter returns exactly what the last setter stored,
 * or the Java default (0, false or null) when no setter ran. No call order is required, but all
 * nested classes are non-static inner classes, so building one with new needs an existing
 * WantListBean instance, as in outer.new Data().
 */
package tshop.com.home.want;

import java.util.List;

/**
 * Outer holder and the enclosing instance for every nested class below. Its own state is just the
 * three fields err_code, err_msg and data; nothing ties err_code to whether data is filled, so
 * callers must check both.
 */
public class WantListBean {

    /**
     * Primitive long, so it reads 0 until setErr_code is called; a caller cannot tell a stored 0
     * from one never set.
     */
    private long err_code;
    /**
     * Null until set; no default text is supplied.
     */
    private String err_msg;
    /**
     * Written as java.util.List while Data uses the imported List; both name the same interface.
     * Null until setData runs, so getData() can return null and callers iterating it need a null
     * check.
     */
    private java.util.List<Data> data;

    public void setErr_code(long err_code) {
        this.err_code = err_code;
    }

    public long getErr_code() {
        return this.err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getErr_msg() {
        return this.err_msg;
    }

    /**
     * Stores the given list reference itself, not a copy, so later changes to that list are seen
     * through getData(), and null is accepted as is.
     */
    public void setData(java.util.List<Data> data) {
        this.data = data;
    }

    /**
     * Returns the stored reference, so adding or removing through the result changes this bean's
     * list directly.
     */
    public java.util.List<Data> getData() {
        return this.data;
    }

    /**
     * Image record for a commodity, kept per Data in a List. Like every nested class here it is an
     * inner class, so an instance carries a hidden link to the WantListBean that created it.
     */
    public class COMMODITY_IMG {
        /**
         * int, matching Data.COMMODITY_ID, while COMMODITY.ID is a long; a value beyond the int
         * range cannot be held here.
         */
        private int COMMODITY_ID;
        /**
         * Plain int with no ordering enforced; any sorting of images by SEQ has to be done by the
         * caller.
         */
        private int SEQ;
        /**
         * URL_S and URL_B are separate strings with no link kept between them; either can be null
         * on its own.
         */
        private String URL_S;
        private String URL_B;
        private String SUMMARY;

        public void setCOMMODITY_ID(int COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }

        public int getCOMMODITY_ID() {
            return this.COMMODITY_ID;
        }

        public void setSEQ(int SEQ) {
            this.SEQ = SEQ;
        }

        public int getSEQ() {
            return this.SEQ;
        }

        public void setURL_S(String URL_S) {
            this.URL_S = URL_S;
        }

        public String getURL_S() {
            return this.URL_S;
        }

        public void setURL_B(String URL_B) {
            this.URL_B = URL_B;
        }

        public String getURL_B() {
            return this.URL_B;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public String getSUMMARY() {
            return this.SUMMARY;
        }

    }
    /**
     * One comment entry, held per Data in a List. All numeric fields are long and default to 0, so
     * an entry built without setters reports ID 0 and CREATE_TS 0.
     */
    public class COMMENTS {
        private long ID;
        /**
         * Stored as a raw long; no values are defined or checked in this class.
         */
        private long STATUS;
        /**
         * WISH_ID also appears in LIKES and PHOTOS as a long; nothing here checks that it matches
         * any other identifier.
         */
        private long WISH_ID;
        private long USER_ID;
        private String COMMENT;
        /**
         * long here, as in LIKES, PHOTOS and COMMODITY, but Data.CREATE_TS is an int, so copying a
         * value between them needs an explicit narrowing cast.
         */
        private long CREATE_TS;
        /**
         * USER_AVATAR and USER_NICKNAME are stored alongside USER_ID in this entry itself; they
         * are not looked up from USER or APP_USER, so they can differ.
         */
        private String USER_AVATAR;
        private String USER_NICKNAME;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return this.ID;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public long getSTATUS() {
            return this.STATUS;
        }

        public void setWISH_ID(long WISH_ID) {
            this.WISH_ID = WISH_ID;
        }

        public long getWISH_ID() {
            return this.WISH_ID;
        }

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
            return this.USER_ID;
        }

        public void setCOMMENT(String COMMENT) {
            this.COMMENT = COMMENT;
        }

        public String getCOMMENT() {
            return this.COMMENT;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return this.CREATE_TS;
        }

        public void setUSER_AVATAR(String USER_AVATAR) {
            this.USER_AVATAR = USER_AVATAR;
        }

        public String getUSER_AVATAR() {
            return this.USER_AVATAR;
        }

        public void setUSER_NICKNAME(String USER_NICKNAME) {
            this.USER_NICKNAME = USER_NICKNAME;
        }

        public String getUSER_NICKNAME() {
            return this.USER_NICKNAME;
        }

    }

    /**
     * One list entry and the hub of the nested types: it references a single USER, APP_USER and
     * COMMODITY and holds lists of PHOTOS, COMMODITY_IMG, COMMENTS and LIKES. Every reference
     * field starts null and every number at 0.
     */
    public class Data {
        private long ID;
        private long USER_ID;
        /**
         * The field shares its name with its type USER; Java resolves each by context, so private
         * USER USER compiles, and inside this class a bare USER in an expression means the field.
         */
        private USER USER;
        /**
         * Same name-as-type pattern as USER; starts null.
         */
        private APP_USER APP_USER;
        /**
         * Null until set; an empty list and an unset list are distinct states a caller must
         * handle.
         */
        private java.util.List<PHOTOS> PHOTOS;
        /**
         * Stored separately from COMMODITY, so COMMODITY_ID and getCOMMODITY().getID() are not
         * kept in step; the first is an int, the second a long.
         */
        private int COMMODITY_ID;
        private COMMODITY COMMODITY;
        /**
         * Uses the imported List, the same java.util.List type as the neighbouring fields.
         */
        private List<COMMODITY_IMG> COMMODITY_IMG;
        /**
         * LIKE_COUNT is a plain int and is never derived from LIKES; a list of 3 entries with
         * LIKE_COUNT set to 10 stays 10.
         */
        private int LIKE_COUNT;
        /**
         * Likewise independent of the COMMENTS list size; nothing updates it when that list
         * changes.
         */
        private int COMMENT_COUNT;
        /**
         * Defaults to false when no setter runs.
         */
        private boolean ISFOLLOW;
        private java.util.List<COMMENTS> COMMENTS;
        private java.util.List<LIKES> LIKES;
        private String SPECIALITY;
        /**
         * int, unlike the long CREATE_TS in COMMENTS, LIKES, PHOTOS and COMMODITY, so it holds
         * only values up to 2147483647.
         */
        private int CREATE_TS;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return this.ID;
        }

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
            return this.USER_ID;
        }

        /**
         * Stores the reference directly; the USER passed in is shared with the caller, not copied.
         */
        public void setUSER(USER USER) {
            this.USER = USER;
        }

        public USER getUSER() {
            return this.USER;
        }

        public void setAPP_USER(APP_USER APP_USER) {
            this.APP_USER = APP_USER;
        }

        public APP_USER getAPP_USER() {
            return this.APP_USER;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show up through
         * getPHOTOS().
         */
        public void setPHOTOS(java.util.List<PHOTOS> PHOTOS) {
            this.PHOTOS = PHOTOS;
        }

        public java.util.List<PHOTOS> getPHOTOS() {
            return this.PHOTOS;
        }

        public void setCOMMODITY_ID(int COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }

        public int getCOMMODITY_ID() {
            return this.COMMODITY_ID;
        }

        public void setCOMMODITY(COMMODITY COMMODITY) {
            this.COMMODITY = COMMODITY;
        }

        public COMMODITY getCOMMODITY() {
            return this.COMMODITY;
        }

        /**
         * Parameter type List and getter type List match the field, so the imported name and
         * java.util.List are interchangeable here.
         */
        public void setCOMMODITY_IMG(List<COMMODITY_IMG> COMMODITY_IMG) {
            this.COMMODITY_IMG = COMMODITY_IMG;
        }

        public List<COMMODITY_IMG> getCOMMODITY_IMG() {
            return this.COMMODITY_IMG;
        }

        public void setLIKE_COUNT(int LIKE_COUNT) {
            this.LIKE_COUNT = LIKE_COUNT;
        }

        public int getLIKE_COUNT() {
            return this.LIKE_COUNT;
        }

        public void setCOMMENT_COUNT(int COMMENT_COUNT) {
            this.COMMENT_COUNT = COMMENT_COUNT;
        }

        public int getCOMMENT_COUNT() {
            return this.COMMENT_COUNT;
        }

        public void setISFOLLOW(boolean ISFOLLOW) {
            this.ISFOLLOW = ISFOLLOW;
        }

        /**
         * Boolean getter named with get rather than is; any caller or tool that looks up this
         * property must use getISFOLLOW.
         */
        public boolean getISFOLLOW() {
            return this.ISFOLLOW;
        }

        public void setCOMMENTS(java.util.List<COMMENTS> COMMENTS) {
            this.COMMENTS = COMMENTS;
        }

        public java.util.List<COMMENTS> getCOMMENTS() {
            return this.COMMENTS;
        }

        public void setLIKES(java.util.List<LIKES> LIKES) {
            this.LIKES = LIKES;
        }

        public java.util.List<LIKES> getLIKES() {
            return this.LIKES;
        }

        public void setSPECIALITY(String SPECIALITY) {
            this.SPECIALITY = SPECIALITY;
        }

        public String getSPECIALITY() {
            return this.SPECIALITY;
        }

        /**
         * Takes int, so a long timestamp must be narrowed by the caller before being passed.
         */
        public void setCREATE_TS(int CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public int getCREATE_TS() {
            return this.CREATE_TS;
        }

    }

    /**
     * One like entry per user, held per Data in a List. It has no ID field, unlike COMMENTS and
     * PHOTOS; an entry is told apart only by its values.
     */
    public class LIKES {
        /**
         * Plain long with no link checked against Data or COMMENTS.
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
            return this.WISH_ID;
        }

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
            return this.USER_ID;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return this.CREATE_TS;
        }

        public void setUSER_AVATAR(String USER_AVATAR) {
            this.USER_AVATAR = USER_AVATAR;
        }

        public String getUSER_AVATAR() {
            return this.USER_AVATAR;
        }

        public void setUSER_NICKNAME(String USER_NICKNAME) {
            this.USER_NICKNAME = USER_NICKNAME;
        }

        public String getUSER_NICKNAME() {
            return this.USER_NICKNAME;
        }

    }

    /**
     * Commodity details, referenced once per Data. It only stores values; nothing here relates
     * PRICE and REF_PRICE, or IMG and IMG_SEQ, to each other or to the COMMODITY_IMG list.
     */
    public class COMMODITY {
        /**
         * long here, while Data.COMMODITY_ID and COMMODITY_IMG.COMMODITY_ID are int.
         */
        private long ID;
        private long STATUS;
        /**
         * Boolean flag defaulting to false, read through getIS_RECOMMEND rather than an
         * is-prefixed getter.
         */
        private boolean IS_RECOMMEND;
        private long CATEGORY;
        private String NAME;
        /**
         * PRICE and REF_PRICE are doubles with no rounding or comparison applied by this class.
         */
        private double PRICE;
        private double REF_PRICE;
        private String SUMMARY;
        private long TRADEMARK_CODE;
        private String TRADEMARK;
        private String TRADE_CODE;
        private long LIFE;
        private String DESCRIPTION;
        private String KEYWORD;
        /**
         * ONLINE_TS, UPDATE_TS and CREATE_TS are independent longs; no ordering between them is
         * enforced.
         */
        private long ONLINE_TS;
        private long UPDATE_TS;
        private long CREATE_TS;
        /**
         * IMG and IMG_SEQ are kept on the commodity itself, apart from the Data's COMMODITY_IMG
         * list, and may disagree with it.
         */
        private String IMG;
        private long IMG_SEQ;
        private String EXT;
        /**
         * long counter stored as given; nothing increments it.
         */
        private long VIEW_COUNT;
        private String SHSM;
        private long SHOP_ID;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return this.ID;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public long getSTATUS() {
            return this.STATUS;
        }

        public void setIS_RECOMMEND(boolean IS_RECOMMEND) {
            this.IS_RECOMMEND = IS_RECOMMEND;
        }

        public boolean getIS_RECOMMEND() {
            return this.IS_RECOMMEND;
        }

        public void setCATEGORY(long CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public long getCATEGORY() {
            return this.CATEGORY;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getNAME() {
            return this.NAME;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public double getPRICE() {
            return this.PRICE;
        }

        public void setREF_PRICE(double REF_PRICE) {
            this.REF_PRICE = REF_PRICE;
        }

        public double getREF_PRICE() {
            return this.REF_PRICE;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public String getSUMMARY() {
            return this.SUMMARY;
        }

        public void setTRADEMARK_CODE(long TRADEMARK_CODE) {
            this.TRADEMARK_CODE = TRADEMARK_CODE;
        }

        public long getTRADEMARK_CODE() {
            return this.TRADEMARK_CODE;
        }

        public void setTRADEMARK(String TRADEMARK) {
            this.TRADEMARK = TRADEMARK;
        }

        public String getTRADEMARK() {
            return this.TRADEMARK;
        }

        public void setTRADE_CODE(String TRADE_CODE) {
            this.TRADE_CODE = TRADE_CODE;
        }

        public String getTRADE_CODE() {
            return this.TRADE_CODE;
        }

        public void setLIFE(long LIFE) {
            this.LIFE = LIFE;
        }

        public long getLIFE() {
            return this.LIFE;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public String getDESCRIPTION() {
            return this.DESCRIPTION;
        }

        public void setKEYWORD(String KEYWORD) {
            this.KEYWORD = KEYWORD;
        }

        public String getKEYWORD() {
            return this.KEYWORD;
        }

        public void setONLINE_TS(long ONLINE_TS) {
            this.ONLINE_TS = ONLINE_TS;
        }

        public long getONLINE_TS() {
            return this.ONLINE_TS;
        }

        public void setUPDATE_TS(long UPDATE_TS) {
            this.UPDATE_TS = UPDATE_TS;
        }

        public long getUPDATE_TS() {
            return this.UPDATE_TS;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return this.CREATE_TS;
        }

        public void setIMG(String IMG) {
            this.IMG = IMG;
        }

        public String getIMG() {
            return this.IMG;
        }

        public void setIMG_SEQ(long IMG_SEQ) {
            this.IMG_SEQ = IMG_SEQ;
        }

        public long getIMG_SEQ() {
            return this.IMG_SEQ;
        }

        public void setEXT(String EXT) {
            this.EXT = EXT;
        }

        public String getEXT() {
            return this.EXT;
        }

        public void setVIEW_COUNT(long VIEW_COUNT) {
            this.VIEW_COUNT = VIEW_COUNT;
        }

        public long getVIEW_COUNT() {
            return this.VIEW_COUNT;
        }

        public void setSHSM(String SHSM) {
            this.SHSM = SHSM;
        }

        public String getSHSM() {
            return this.SHSM;
        }

        public void setSHOP_ID(long SHOP_ID) {
            this.SHOP_ID = SHOP_ID;
        }

        public long getSHOP_ID() {
            return this.SHOP_ID;
        }

    }

    /**
     * Photo entry attached to a Data through its PHOTOS list, with the same URL_S and URL_B pair
     * as COMMODITY_IMG but a long ID and a CREATE_TS.
     */
    public class PHOTOS {
        private long ID;
        /**
         * Holds a long only; the class does not check it against the owning Data.
         */
        private long WISH_ID;
        private String URL_S;
        private String URL_B;
        private long CREATE_TS;

        public void setID(long ID) {
            this.ID = ID;
        }

        public long getID() {
            return this.ID;
        }

        public void setWISH_ID(long WISH_ID) {
            this.WISH_ID = WISH_ID;
        }

        public long getWISH_ID() {
            return this.WISH_ID;
        }

        public void setURL_S(String URL_S) {
            this.URL_S = URL_S;
        }

        public String getURL_S() {
            return this.URL_S;
        }

        public void setURL_B(String URL_B) {
            this.URL_B = URL_B;
        }

        public String getURL_B() {
            return this.URL_B;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public long getCREATE_TS() {
            return this.CREATE_TS;
        }

    }

    /**
     * Account record referenced once per Data; all strings start null, both booleans false and all
     * longs 0.
     */
    public class APP_USER {
        private long ID;
        /**
         * USER_ID is a String here but a long in Data, USER, COMMENTS and LIKES, so comparing them
         * needs a conversion by the caller.
         */
        private String USER_ID;
        private String PHONE;
        /**
         * Stored and returned as given; this class applies no transformation to the string.
         */
        private String PASSWORD;
        private String USERNAME;
        private String NICKNAME;
        private String CHAT_TOKEN;
        /**
         * IS_BIND_PAY_WX and IS_BIND_PAY_ZFB are separate flags, and nothing ties them to
         * PAY_WX_ID or PAY_ZFB_ID being set.
         */
        private boolean IS_BIND_PAY_WX;
        private boolean IS_BIND_PAY_ZFB;
        /**
         * Raw long with no range check; negative values are accepted.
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
            return this.ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public String getUSER_ID() {
            return this.USER_ID;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getPHONE() {
            return this.PHONE;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getPASSWORD() {
            return this.PASSWORD;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getUSERNAME() {
            return this.USERNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getNICKNAME() {
            return this.NICKNAME;
        }

        public void setCHAT_TOKEN(String CHAT_TOKEN) {
            this.CHAT_TOKEN = CHAT_TOKEN;
        }

        public String getCHAT_TOKEN() {
            return this.CHAT_TOKEN;
        }

        public void setIS_BIND_PAY_WX(boolean IS_BIND_PAY_WX) {
            this.IS_BIND_PAY_WX = IS_BIND_PAY_WX;
        }

        public boolean getIS_BIND_PAY_WX() {
            return this.IS_BIND_PAY_WX;
        }

        public void setIS_BIND_PAY_ZFB(boolean IS_BIND_PAY_ZFB) {
            this.IS_BIND_PAY_ZFB = IS_BIND_PAY_ZFB;
        }

        public boolean getIS_BIND_PAY_ZFB() {
            return this.IS_BIND_PAY_ZFB;
        }

        public void setVIP_LEVEL(long VIP_LEVEL) {
            this.VIP_LEVEL = VIP_LEVEL;
        }

        public long getVIP_LEVEL() {
            return this.VIP_LEVEL;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public String getAVATAR() {
            return this.AVATAR;
        }

        public void setREGIST_TS(long REGIST_TS) {
            this.REGIST_TS = REGIST_TS;
        }

        public long getREGIST_TS() {
            return this.REGIST_TS;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public long getSTATUS() {
            return this.STATUS;
        }

        public void setPAY_ZFB_ID(String PAY_ZFB_ID) {
            this.PAY_ZFB_ID = PAY_ZFB_ID;
        }

        public String getPAY_ZFB_ID() {
            return this.PAY_ZFB_ID;
        }

        public void setPAY_WX_ID(String PAY_WX_ID) {
            this.PAY_WX_ID = PAY_WX_ID;
        }

        public String getPAY_WX_ID() {
            return this.PAY_WX_ID;
        }

    }

    /**
     * Profile record referenced once per Data, separate from APP_USER; the two hold different
     * fields and nothing here links them.
     */
    public class USER {
        /**
         * long, while APP_USER.USER_ID is a String.
         */
        private long USER_ID;
        /**
         * Stored as boolean, so only two values fit and an unset field reads false.
         */
        private boolean SEX;
        private String REALNAME;
        /**
         * Kept as a long, not a date type; any conversion is left to the caller.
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
         * WISHING, WISHED and BY_FAVORITE are independent long counters, never computed from the
         * lists in Data.
         */
        private long WISHING;
        private long WISHED;
        private long BY_FAVORITE;

        public void setUSER_ID(long USER_ID) {
            this.USER_ID = USER_ID;
        }

        public long getUSER_ID() {
            return this.USER_ID;
        }

        public void setSEX(boolean SEX) {
            this.SEX = SEX;
        }

        public boolean getSEX() {
            return this.SEX;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public String getREALNAME() {
            return this.REALNAME;
        }

        public void setBIRTHDAY(long BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public long getBIRTHDAY() {
            return this.BIRTHDAY;
        }

        public void setWET(long WET) {
            this.WET = WET;
        }

        public long getWET() {
            return this.WET;
        }

        public void setFEET(long FEET) {
            this.FEET = FEET;
        }

        public long getFEET() {
            return this.FEET;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public String getSUMMARY() {
            return this.SUMMARY;
        }

        public void setAREA_CODE(String AREA_CODE) {
            this.AREA_CODE = AREA_CODE;
        }

        public String getAREA_CODE() {
            return this.AREA_CODE;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public String getAREA() {
            return this.AREA;
        }

        public void setZODIAC(long ZODIAC) {
            this.ZODIAC = ZODIAC;
        }

        public long getZODIAC() {
            return this.ZODIAC;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public String getHOBBY() {
            return this.HOBBY;
        }

        public void setWISHING(long WISHING) {
            this.WISHING = WISHING;
        }

        public long getWISHING() {
            return this.WISHING;
        }

        public void setWISHED(long WISHED) {
            this.WISHED = WISHED;
        }

        public long getWISHED() {
            return this.WISHED;
        }

        public void setBY_FAVORITE(long BY_FAVORITE) {
            this.BY_FAVORITE = BY_FAVORITE;
        }

        public long getBY_FAVORITE() {
            return this.BY_FAVORITE;
        }

    }

}
