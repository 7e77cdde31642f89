/*
 * Holds a reply that carries a list of orders. MyOrder keeps an error code, an error message and
 * the list. Each Data entry is one order, with its commodity, buyer and payer nested as COMMODITY,
 * BUYER_INFO and PAYER_INFO objects. Every class is a plain field holder with one setter and one
 * getter per field and no other logic, so nothing validates, derives or cross-checks any value.
 * The four nested classes implement Serializable and MyOrder does not, so Java serialization can
 * write a single order with its nested records but not the whole envelope.
 */
package tshop.com.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * err_code, err_msg and data are independent of each other. A nonzero err_code does not clear
 * data, and a null or empty list says nothing about err_code, so callers must read both.
 */
public class MyOrder {

    /**
     * This is a long here, while NewFriends and OrderInfoBean use int. It stays 0 until
     * setErr_code runs, so an unset code reads the same as an explicit 0.
     */
    private long err_code;
    /**
     * This is null until setErr_msg runs; no default text is filled in.
     */
    private String err_msg;

    /**
     * This is null until setData runs, not an empty list, so a loop over getData() needs a null
     * check first.
     */
    private List<Data> data;

    public void setErr_code(long err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later adds or removals on that list
     * show through getData().
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public long getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter the list this MyOrder
     * holds.
     */
    public List<Data> getData() {
        return data;
    }

    /**
     * Static, so a Data holds no hidden reference to a MyOrder and serializes with its nested
     * records, which are Serializable too.
     */
    public static class Data implements Serializable{
        /**
         * No serialVersionUID is declared, so Java serialization derives one from the class shape.
         * Adding, removing or retyping a field changes it, and bytes written before that change
         * will not read back.
         */
        private long ID;
        /**
         * TRADE_NO, PAY_TRADE_NO and REFUND_TRADE_NO are three unrelated strings, and no setter
         * copies one into another.
         */
        private String TRADE_NO;
        /**
         * Unset boolean flags such as IS_WISH, IS_DELETE and HAVE_SERVICE read false, which cannot
         * be told apart from an explicit false.
         */
        private boolean IS_WISH;
        /**
         * STATUS and STATUS_NAME are set separately. Changing STATUS leaves STATUS_NAME as it was,
         * so both must be set together to stay consistent.
         */
        private long STATUS;
        /**
         * COMMODITY_ID and the nested COMMODITY's ID are separate values. For example,
         * setCOMMODITY_ID(7) leaves getCOMMODITY().getID() unchanged.
         */
        private long COMMODITY_ID;
        private String ADDRESS;
        /**
         * BUYER_ID, the BUYER string and BUYER_INFO are three separate fields, and nothing checks
         * that BUYER_ID matches BUYER_INFO.getID(). The same holds for PAYER_ID, PAYER and
         * PAYER_INFO.
         */
        private long BUYER_ID;
        private long PAYER_ID;
        /**
         * ORDER_TS and DEAL_TS are raw longs. This class fixes no unit for them and does not check
         * that one comes before the other; both read 0 until set.
         */
        private long ORDER_TS;
        private long DEAL_TS;
        /**
         * Money values are doubles, so a decimal such as 0.1 is stored as the nearest binary
         * fraction. Round before display or equality comparison.
         */
        private double PRICE;
        private long QUANTITY;
        /**
         * AMOUNT is stored, never computed. With PRICE 2.5 and QUANTITY 4, AMOUNT stays at
         * whatever setAMOUNT last gave, or 0.0, not 10.0.
         */
        private double AMOUNT;
        /**
         * PAY_AMOUNT is independent of AMOUNT, and nothing compares the two.
         */
        private double PAY_AMOUNT;
        /**
         * PAY_TYPE and REFUND_TYPE are plain long codes; this class defines no constants or checks
         * for their values.
         */
        private long PAY_TYPE;
        private String PAY_ACCOUNT;
        private String PAY_TRADE_NO;
        /**
         * REFUND accepts any double, including negatives or values above PAY_AMOUNT, because its
         * setter only assigns.
         */
        private double REFUND;
        private long REFUND_TYPE;
        private String REFUND_ACCOUNT;
        private String REFUND_TRADE_NO;
        private boolean IS_DELETE;
        private String STATUS_NAME;
        /**
         * The field shares its simple name with the nested type COMMODITY. Java tells them apart
         * by position: in a declaration the name is the type, in an expression inside Data it is
         * this field. Renaming either one means checking every use.
         */
        private COMMODITY COMMODITY;
        private String BUYER;
        /**
         * BUYER_INFO and PAYER_INFO have the same fields but are distinct classes, so an object of
         * one cannot be stored in the other's slot.
         */
        private BUYER_INFO BUYER_INFO;
        private String PAYER;
        private PAYER_INFO PAYER_INFO;

        /**
         * HAVE_SERVICE's accessors sit before the others but work the same way; it reads false
         * until set.
         */
        private boolean HAVE_SERVICE;

        /**
         * Boolean getters here use the get prefix, not is, as getIS_WISH and getIS_DELETE also do.
         * A new boolean field would match them by doing the same.
         */
        public boolean getHAVE_SERVICE() {
            return HAVE_SERVICE;
        }

        public void setHAVE_SERVICE(boolean HAVE_SERVICE) {
            this.HAVE_SERVICE = HAVE_SERVICE;
        }

        /**
         * Setters assign without range or null checks, so a negative ID or QUANTITY is stored
         * exactly as given.
         */
        public void setID(long ID) {
            this.ID = ID;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }

        public void setIS_WISH(boolean IS_WISH) {
            this.IS_WISH = IS_WISH;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public void setCOMMODITY_ID(long COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public void setBUYER_ID(long BUYER_ID) {
            this.BUYER_ID = BUYER_ID;
        }

        public void setPAYER_ID(long PAYER_ID) {
            this.PAYER_ID = PAYER_ID;
        }

        public void setORDER_TS(long ORDER_TS) {
            this.ORDER_TS = ORDER_TS;
        }

        public void setDEAL_TS(long DEAL_TS) {
            this.DEAL_TS = DEAL_TS;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        /**
         * Changing QUANTITY does not update AMOUNT or PAY_AMOUNT.
         */
        public void setQUANTITY(long QUANTITY) {
            this.QUANTITY = QUANTITY;
        }

        public void setAMOUNT(double AMOUNT) {
            this.AMOUNT = AMOUNT;
        }

        public void setPAY_AMOUNT(double PAY_AMOUNT) {
            this.PAY_AMOUNT = PAY_AMOUNT;
        }

        public void setPAY_TYPE(long PAY_TYPE) {
            this.PAY_TYPE = PAY_TYPE;
        }

        public void setPAY_ACCOUNT(String PAY_ACCOUNT) {
            this.PAY_ACCOUNT = PAY_ACCOUNT;
        }

        public void setPAY_TRADE_NO(String PAY_TRADE_NO) {
            this.PAY_TRADE_NO = PAY_TRADE_NO;
        }

        public void setREFUND(double REFUND) {
            this.REFUND = REFUND;
        }

        public void setREFUND_TYPE(long REFUND_TYPE) {
            this.REFUND_TYPE = REFUND_TYPE;
        }

        public void setREFUND_ACCOUNT(String REFUND_ACCOUNT) {
            this.REFUND_ACCOUNT = REFUND_ACCOUNT;
        }

        public void setREFUND_TRADE_NO(String REFUND_TRADE_NO) {
            this.REFUND_TRADE_NO = REFUND_TRADE_NO;
        }

        public void setIS_DELETE(boolean IS_DELETE) {
            this.IS_DELETE = IS_DELETE;
        }

        public void setSTATUS_NAME(String STATUS_NAME) {
            this.STATUS_NAME = STATUS_NAME;
        }

        /**
         * Stores the reference as given, null included. getCOMMODITY() then returns null, so code
         * reading commodity details needs a null check.
         */
        public void setCOMMODITY(COMMODITY COMMODITY) {
            this.COMMODITY = COMMODITY;
        }

        public void setBUYER(String BUYER) {
            this.BUYER = BUYER;
        }

        /**
         * As with setCOMMODITY, a null BUYER_INFO is stored and later returned unchanged.
         */
        public void setBUYER_INFO(BUYER_INFO BUYER_INFO) {
            this.BUYER_INFO = BUYER_INFO;
        }

        public void setPAYER(String PAYER) {
            this.PAYER = PAYER;
        }

        public void setPAYER_INFO(PAYER_INFO PAYER_INFO) {
            this.PAYER_INFO = PAYER_INFO;
        }

        public long getID() {
            return ID;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        public boolean getIS_WISH() {
            return IS_WISH;
        }

        public long getSTATUS() {
            return STATUS;
        }

        public long getCOMMODITY_ID() {
            return COMMODITY_ID;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public long getBUYER_ID() {
            return BUYER_ID;
        }

        public long getPAYER_ID() {
            return PAYER_ID;
        }

        public long getORDER_TS() {
            return ORDER_TS;
        }

        public long getDEAL_TS() {
            return DEAL_TS;
        }

        public double getPRICE() {
            return PRICE;
        }

        public long getQUANTITY() {
            return QUANTITY;
        }

        public double getAMOUNT() {
            return AMOUNT;
        }

        public double getPAY_AMOUNT() {
            return PAY_AMOUNT;
        }

        public long getPAY_TYPE() {
            return PAY_TYPE;
        }

        public String getPAY_ACCOUNT() {
            return PAY_ACCOUNT;
        }

        public String getPAY_TRADE_NO() {
            return PAY_TRADE_NO;
        }

        public double getREFUND() {
            return REFUND;
        }

        public long getREFUND_TYPE() {
            return REFUND_TYPE;
        }

        public String getREFUND_ACCOUNT() {
            return REFUND_ACCOUNT;
        }

        public String getREFUND_TRADE_NO() {
            return REFUND_TRADE_NO;
        }

        public boolean getIS_DELETE() {
            return IS_DELETE;
        }

        public String getSTATUS_NAME() {
            return STATUS_NAME;
        }

        public COMMODITY getCOMMODITY() {
            return COMMODITY;
        }

        public String getBUYER() {
            return BUYER;
        }

        /**
         * Returns the stored reference, which is null if setBUYER_INFO was never called or was
         * passed null.
         */
        public BUYER_INFO getBUYER_INFO() {
            return BUYER_INFO;
        }

        public String getPAYER() {
            return PAYER;
        }

        public PAYER_INFO getPAYER_INFO() {
            return PAYER_INFO;
        }
    }

    /**
     * Commodity record nested in an order. Like Data it is a static nested class. Its PRICE is
     * separate from Data's PRICE, and nothing here keeps the two equal.
     */
    public static class COMMODITY implements Serializable {
        /**
         * COMMODITY carries its own ID and STATUS, and neither is tied to Data's COMMODITY_ID or
         * STATUS.
         */
        private long ID;
        private long STATUS;
        private boolean IS_RECOMMEND;
        private long CATEGORY;
        private String NAME;
        private double PRICE;
        /**
         * REF_PRICE is kept beside PRICE with no ordering or relation enforced between them.
         */
        private double REF_PRICE;
        private String SUMMARY;
        /**
         * TRADEMARK_CODE and TRADEMARK are stored separately; setting one does not look up or
         * change the other.
         */
        private long TRADEMARK_CODE;
        private String TRADEMARK;
        private String TRADE_CODE;
        private long LIFE;
        private String DESCRIPTION;
        private String KEYWORD;
        /**
         * ONLINE_TS, UPDATE_TS and CREATE_TS are independent longs, and nothing keeps CREATE_TS at
         * or before UPDATE_TS.
         */
        private long ONLINE_TS;
        private long UPDATE_TS;
        private long CREATE_TS;
        /**
         * IMG and IMG_SEQ are set independently, and neither is derived from the other.
         */
        private String IMG;
        private long IMG_SEQ;
        private String EXT;
        /**
         * VIEW_COUNT is set as an absolute value and has no increment method. Code that counts
         * must read it, add to it and set it back.
         */
        private long VIEW_COUNT;
        private String SHSM;
        /**
         * SHOP_ID is only stored; nothing here links it to any shop record.
         */
        private long SHOP_ID;

        public void setID(long ID) {
            this.ID = ID;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public void setIS_RECOMMEND(boolean IS_RECOMMEND) {
            this.IS_RECOMMEND = IS_RECOMMEND;
        }

        public void setCATEGORY(long CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setPRICE(double PRICE) {
            this.PRICE = PRICE;
        }

        public void setREF_PRICE(double REF_PRICE) {
            this.REF_PRICE = REF_PRICE;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public void setTRADEMARK_CODE(long TRADEMARK_CODE) {
            this.TRADEMARK_CODE = TRADEMARK_CODE;
        }

        public void setTRADEMARK(String TRADEMARK) {
            this.TRADEMARK = TRADEMARK;
        }

        public void setTRADE_CODE(String TRADE_CODE) {
            this.TRADE_CODE = TRADE_CODE;
        }

        public void setLIFE(long LIFE) {
            this.LIFE = LIFE;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public void setKEYWORD(String KEYWORD) {
            this.KEYWORD = KEYWORD;
        }

        public void setONLINE_TS(long ONLINE_TS) {
            this.ONLINE_TS = ONLINE_TS;
        }

        public void setUPDATE_TS(long UPDATE_TS) {
            this.UPDATE_TS = UPDATE_TS;
        }

        public void setCREATE_TS(long CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public void setIMG(String IMG) {
            this.IMG = IMG;
        }

        public void setIMG_SEQ(long IMG_SEQ) {
            this.IMG_SEQ = IMG_SEQ;
        }

        public void setEXT(String EXT) {
            this.EXT = EXT;
        }

        public void setVIEW_COUNT(long VIEW_COUNT) {
            this.VIEW_COUNT = VIEW_COUNT;
        }

        public void setSHSM(String SHSM) {
            this.SHSM = SHSM;
        }

        public void setSHOP_ID(long SHOP_ID) {
            this.SHOP_ID = SHOP_ID;
        }

        public long getID() {
            return ID;
        }

        public long getSTATUS() {
            return STATUS;
        }

        public boolean getIS_RECOMMEND() {
            return IS_RECOMMEND;
        }

        public long getCATEGORY() {
            return CATEGORY;
        }

        public String getNAME() {
            return NAME;
        }

        public double getPRICE() {
            return PRICE;
        }

        public double getREF_PRICE() {
            return REF_PRICE;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public long getTRADEMARK_CODE() {
            return TRADEMARK_CODE;
        }

        public String getTRADEMARK() {
            return TRADEMARK;
        }

        public String getTRADE_CODE() {
            return TRADE_CODE;
        }

        public long getLIFE() {
            return LIFE;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public String getKEYWORD() {
            return KEYWORD;
        }

        public long getONLINE_TS() {
            return ONLINE_TS;
        }

        public long getUPDATE_TS() {
            return UPDATE_TS;
        }

        public long getCREATE_TS() {
            return CREATE_TS;
        }

        public String getIMG() {
            return IMG;
        }

        public long getIMG_SEQ() {
            return IMG_SEQ;
        }

        public String getEXT() {
            return EXT;
        }

        public long getVIEW_COUNT() {
            return VIEW_COUNT;
        }

        public String getSHSM() {
            return SHSM;
        }

        public long getSHOP_ID() {
            return SHOP_ID;
        }
    }

    /**
     * This class has the same fields as PAYER_INFO but shares no base type with it. Data from one
     * must be copied into the other through each getter and setter in turn, and a field added to
     * one class is absent from the other until it is added there too.
     */
    public static class BUYER_INFO implements Serializable {
        /**
         * SEX reads false until set, the same as an explicit false.
         */
        private boolean SEX;
        private long WET;
        private long FEET;
        private long STATUS;
        /**
         * The IS_BIND_PAY flags and the PAY_..._ID strings are not linked. A flag can be true
         * while its ID is null, or the reverse.
         */
        private boolean IS_BIND_PAY_WX;
        private boolean IS_BIND_PAY_ZFB;
        private long ZODIAC;
        /**
         * ID is a long and USER_ID is a String; both are kept side by side with no check tying
         * them together.
         */
        private long ID;
        private String USER_ID;
        private String PHONE;
        private String PASSWORD;
        private String PAY_ZFB_ID;
        private String PAY_WX_ID;
        private long VIP_LEVEL;
        private String REALNAME;
        private String NICKNAME;
        private String USERNAME;
        private String AVATAR;
        private String SUMMARY;
        /**
         * REGIST_TS and BIRTHDAY are raw longs with no unit set by this class, and both read 0
         * when unset.
         */
        private long REGIST_TS;
        private String CHAT_TOKEN;
        private String AREA_CODE;
        private String AREA;
        private long BIRTHDAY;
        private String HOBBY;
        /**
         * WISHING, WISHED and BY_FAVORITE are plain longs set as whole values; nothing here
         * increments them.
         */
        private long WISHING;
        private long WISHED;
        private long BY_FAVORITE;

        public void setSEX(boolean SEX) {
            this.SEX = SEX;
        }

        public void setWET(long WET) {
            this.WET = WET;
        }

        public void setFEET(long FEET) {
            this.FEET = FEET;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public void setIS_BIND_PAY_WX(boolean IS_BIND_PAY_WX) {
            this.IS_BIND_PAY_WX = IS_BIND_PAY_WX;
        }

        public void setIS_BIND_PAY_ZFB(boolean IS_BIND_PAY_ZFB) {
            this.IS_BIND_PAY_ZFB = IS_BIND_PAY_ZFB;
        }

        public void setZODIAC(long ZODIAC) {
            this.ZODIAC = ZODIAC;
        }

        public void setID(long ID) {
            this.ID = ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public void setPAY_ZFB_ID(String PAY_ZFB_ID) {
            this.PAY_ZFB_ID = PAY_ZFB_ID;
        }

        public void setPAY_WX_ID(String PAY_WX_ID) {
            this.PAY_WX_ID = PAY_WX_ID;
        }

        public void setVIP_LEVEL(long VIP_LEVEL) {
            this.VIP_LEVEL = VIP_LEVEL;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public void setREGIST_TS(long REGIST_TS) {
            this.REGIST_TS = REGIST_TS;
        }

        public void setCHAT_TOKEN(String CHAT_TOKEN) {
            this.CHAT_TOKEN = CHAT_TOKEN;
        }

        public void setAREA_CODE(String AREA_CODE) {
            this.AREA_CODE = AREA_CODE;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public void setBIRTHDAY(long BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public void setWISHING(long WISHING) {
            this.WISHING = WISHING;
        }

        public void setWISHED(long WISHED) {
            this.WISHED = WISHED;
        }

        public void setBY_FAVORITE(long BY_FAVORITE) {
            this.BY_FAVORITE = BY_FAVORITE;
        }

        /**
         * Returns false both for an explicit false and for a record where SEX was never set.
         */
        public boolean getSEX() {
            return SEX;
        }

        public long getWET() {
            return WET;
        }

        public long getFEET() {
            return FEET;
        }

        public long getSTATUS() {
            return STATUS;
        }

        public boolean getIS_BIND_PAY_WX() {
            return IS_BIND_PAY_WX;
        }

        public boolean getIS_BIND_PAY_ZFB() {
            return IS_BIND_PAY_ZFB;
        }

        public long getZODIAC() {
            return ZODIAC;
        }

        public long getID() {
            return ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getPHONE() {
            return PHONE;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public String getPAY_ZFB_ID() {
            return PAY_ZFB_ID;
        }

        public String getPAY_WX_ID() {
            return PAY_WX_ID;
        }

        public long getVIP_LEVEL() {
            return VIP_LEVEL;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public long getREGIST_TS() {
            return REGIST_TS;
        }

        public String getCHAT_TOKEN() {
            return CHAT_TOKEN;
        }

        public String getAREA_CODE() {
            return AREA_CODE;
        }

        public String getAREA() {
            return AREA;
        }

        public long getBIRTHDAY() {
            return BIRTHDAY;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public long getWISHING() {
            return WISHING;
        }

        public long getWISHED() {
            return WISHED;
        }

        public long getBY_FAVORITE() {
            return BY_FAVORITE;
        }
    }

    /**
     * This class mirrors BUYER_INFO field for field, and each field behaves the same way. Its
     * object is held in Data's PAYER_INFO slot, and its ID is not tied to Data's PAYER_ID, so the
     * two can differ.
     */
    public static class PAYER_INFO implements Serializable {
        private boolean SEX;
        private long WET;
        private long FEET;
        private long STATUS;
        private boolean IS_BIND_PAY_WX;
        private boolean IS_BIND_PAY_ZFB;
        private long ZODIAC;
        private long ID;
        private String USER_ID;
        private String PHONE;
        private String PASSWORD;
        private String PAY_ZFB_ID;
        private String PAY_WX_ID;
        private long VIP_LEVEL;
        private String REALNAME;
        private String NICKNAME;
        private String USERNAME;
        private String AVATAR;
        private String SUMMARY;
        private long REGIST_TS;
        private String CHAT_TOKEN;
        private String AREA_CODE;
        private String AREA;
        /**
         * BIRTHDAY reads 0 when never set, the same as an explicit 0.
         */
        private long BIRTHDAY;
        private String HOBBY;
        private long WISHING;
        private long WISHED;
        private long BY_FAVORITE;

        public void setSEX(boolean SEX) {
            this.SEX = SEX;
        }

        public void setWET(long WET) {
            this.WET = WET;
        }

        public void setFEET(long FEET) {
            this.FEET = FEET;
        }

        public void setSTATUS(long STATUS) {
            this.STATUS = STATUS;
        }

        public void setIS_BIND_PAY_WX(boolean IS_BIND_PAY_WX) {
            this.IS_BIND_PAY_WX = IS_BIND_PAY_WX;
        }

        public void setIS_BIND_PAY_ZFB(boolean IS_BIND_PAY_ZFB) {
            this.IS_BIND_PAY_ZFB = IS_BIND_PAY_ZFB;
        }

        public void setZODIAC(long ZODIAC) {
            this.ZODIAC = ZODIAC;
        }

        public void setID(long ID) {
            this.ID = ID;
        }

        public void setUSER_ID(String USER_ID) {
            this.USER_ID = USER_ID;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public void setPAY_ZFB_ID(String PAY_ZFB_ID) {
            this.PAY_ZFB_ID = PAY_ZFB_ID;
        }

        public void setPAY_WX_ID(String PAY_WX_ID) {
            this.PAY_WX_ID = PAY_WX_ID;
        }

        public void setVIP_LEVEL(long VIP_LEVEL) {
            this.VIP_LEVEL = VIP_LEVEL;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public void setREGIST_TS(long REGIST_TS) {
            this.REGIST_TS = REGIST_TS;
        }

        public void setCHAT_TOKEN(String CHAT_TOKEN) {
            this.CHAT_TOKEN = CHAT_TOKEN;
        }

        public void setAREA_CODE(String AREA_CODE) {
            this.AREA_CODE = AREA_CODE;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public void setBIRTHDAY(long BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public void setWISHING(long WISHING) {
            this.WISHING = WISHING;
        }

        public void setWISHED(long WISHED) {
            this.WISHED = WISHED;
        }

        public void setBY_FAVORITE(long BY_FAVORITE) {
            this.BY_FAVORITE = BY_FAVORITE;
        }

        public boolean getSEX() {
            return SEX;
        }

        public long getWET() {
            return WET;
        }

        public long getFEET() {
            return FEET;
        }

        public long getSTATUS() {
            return STATUS;
        }

        public boolean getIS_BIND_PAY_WX() {
            return IS_BIND_PAY_WX;
        }

        public boolean getIS_BIND_PAY_ZFB() {
            return IS_BIND_PAY_ZFB;
        }

        public long getZODIAC() {
            return ZODIAC;
        }

        public long getID() {
            return ID;
        }

        public String getUSER_ID() {
            return USER_ID;
        }

        public String getPHONE() {
            return PHONE;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public String getPAY_ZFB_ID() {
            return PAY_ZFB_ID;
        }

        public String getPAY_WX_ID() {
            return PAY_WX_ID;
        }

        public long getVIP_LEVEL() {
            return VIP_LEVEL;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public long getREGIST_TS() {
            return REGIST_TS;
        }

        public String getCHAT_TOKEN() {
            return CHAT_TOKEN;
        }

        /**
         * AREA_CODE and AREA are returned as stored, and neither is derived from the other.
         */
        public String getAREA_CODE() {
            return AREA_CODE;
        }

        public String getAREA() {
            return AREA;
        }

        public long getBIRTHDAY() {
            return BIRTHDAY;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public long getWISHING() {
            return WISHING;
        }

        public long getWISHED() {
            return WISHED;
        }

        /**
         * Returns the stored value as last set, or 0 if it was never set.
         */
        public long getBY_FAVORITE() {
            return BY_FAVORITE;
        }
    }
}
