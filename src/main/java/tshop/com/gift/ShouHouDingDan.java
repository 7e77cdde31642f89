/*
 * Holds one response as a tree of mutable beans: the outer object carries an integer code, a
 * message string and one Data node; Data holds a list of Imgs and one Order; and Order in turn
 * embeds a COMMODITY plus separate BUYER_INFO and PAYER_INFO records. Fields are private and
 * reached through plain setters that store the argument as given and getters that return it, with
 * no checks, conversion or derived values. The nested classes are inner (non-static), so each
 * instance keeps a hidden link to an enclosing ShouHouDingDan and is built as outer.new Data() and
 * the like. Related fields are not kept in step by any method, so whoever fills the tree sets each
 * one separately, and a field never set keeps Java's default of 0, false or null.
 */
package tshop.com.gift;

import java.util.List;

public class ShouHouDingDan {

    /**
     * Starts at 0 and changes only through setErr_code; no method ties it to err_msg or data, so a
     * response can carry any code together with a non-null data node.
     */
    private int err_code;
    private String err_msg;

    /**
     * Null until setData runs; getData returns this same instance rather than a copy, so changes
     * made through the returned Data show up in this response.
     */
    private Data data;

    public void setErr_code(int err_code) {
        // The parameter has the field's name and shadows it, so this. is what makes the value
        // reach the field; without it the parameter would be assigned to itself and the field
        // would stay at its default. Every same-named setter below relies on this.
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    /**
     * Accepts null, and also a Data created from a different ShouHouDingDan, because the link to
     * the enclosing instance is not compared with this object.
     */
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
     * One record's own values plus its images and order; its ORDER_ID, CREATE_TS and STATUS sit
     * beside those of the nested objects without being synchronised with them.
     */
    public class Data {
        /**
         * Stored independently of Order.ID and of the ORDER_ID inside each Imgs entry; no setter
         * compares them, so they can disagree when filled from different sources.
         */
        private int ORDER_ID;
        /**
         * Independent of StatusName further down: setting STATUS to 2 leaves StatusName at
         * whatever it held before, null by default, so both need setting if both are read.
         */
        private int STATUS;
        private int CREATE_TS;
        private String CONTACT;
        private String PHONE;
        private String REASON;
        private String RESULT;

        /**
         * This field and the nested class share the name Imgs. In type positions such as
         * List<Imgs> the name means the class, while in an expression Java resolves a simple name
         * that could be either to the variable, so Imgs.x inside Data reaches the list field.
         */
        private List<Imgs> Imgs;

        /**
         * Same name clash as Imgs: as a type the name is the nested Order class, in expressions
         * inside Data it is this field.
         */
        private Order Order;

        public void setORDER_ID(int ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public void setCREATE_TS(int CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public void setCONTACT(String CONTACT) {
            this.CONTACT = CONTACT;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public void setREASON(String REASON) {
            this.REASON = REASON;
        }

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        /**
         * Keeps the caller's list reference itself, so later additions or removals on that list
         * show through getImgs; null and empty lists are both stored as given.
         */
        public void setImgs(List<Imgs> Imgs) {
            this.Imgs = Imgs;
        }

        public void setOrder(Order Order) {
            this.Order = Order;
        }

        public int getORDER_ID() {
            return ORDER_ID;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public int getCREATE_TS() {
            return CREATE_TS;
        }

        public String getCONTACT() {
            return CONTACT;
        }

        public String getPHONE() {
            return PHONE;
        }

        public String getREASON() {
            return REASON;
        }

        public String getRESULT() {
            return RESULT;
        }

        /**
         * Returns null when setImgs was never called and an empty list when one was stored, so
         * callers iterating it need to handle both; elements themselves are not checked and may be
         * null.
         */
        public List<Imgs> getImgs() {
            return Imgs;
        }

        public Order getOrder() {
            return Order;
        }

        /**
         * Declared after the accessors but, like the other reference fields, starts as null until
         * setStatusName runs.
         */
        private String StatusName;

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            // No this. is needed because the parameter is spelled statusName with a lowercase s
            // and so does not shadow StatusName; giving the parameter the field's exact name would
            // turn this line into a self-assignment that leaves the field null.
            StatusName = statusName;
        }
    }

    /**
     * One order record that carries both plain ids (COMMODITY_ID, BUYER_ID, PAYER_ID) and the
     * matching embedded objects or strings; none of its setters keep an id and its object in
     * agreement.
     */
    public class Order {
        private int ID;
        private String TRADE_NO;
        /**
         * A primitive boolean, so it reads false until set and cannot express "unknown"; its
         * getter uses the get prefix like the other boolean properties here.
         */
        private boolean IS_WISH;
        /**
         * Independent of STATUS_NAME: changing STATUS from 1 to 3 does not update the name, and a
         * mismatch is not detected anywhere in this class.
         */
        private int STATUS;
        private int COMMODITY_ID;
        private String ADDRESS;
        private int BUYER_ID;
        private int PAYER_ID;
        private int ORDER_TS;
        private int DEAL_TS;
        /**
         * PRICE, QUANTITY, AMOUNT, INSURANCE, TOTAL_AMOUNT and PAY_AMOUNT are separate ints with
         * no arithmetic between them; setting PRICE to 100 and QUANTITY to 3 leaves AMOUNT at its
         * last stored value, 0 by default, rather than 300.
         */
        private int PRICE;
        private int QUANTITY;
        private int AMOUNT;
        /**
         * Stored apart from INSURANCE, so IS_INSURANCE can be false while INSURANCE holds a
         * non-zero number, or the reverse; nothing here checks the pair.
         */
        private boolean IS_INSURANCE;
        private int INSURANCE;
        private int TOTAL_AMOUNT;
        private int PAY_AMOUNT;
        private int PAY_TYPE;
        private String PAY_ACCOUNT;
        private String PAY_TRADE_NO;
        /**
         * REFUND, REFUND_TYPE, REFUND_ACCOUNT and REFUND_TRADE_NO are four separate fields that no
         * setter validates together; the two strings stay null until set even when REFUND is
         * non-zero.
         */
        private int REFUND;
        private int REFUND_TYPE;
        private String REFUND_ACCOUNT;
        private String REFUND_TRADE_NO;
        /**
         * Only a stored flag: nothing in this class hides, clears or skips an order when it is
         * true.
         */
        private boolean IS_DELETE;
        private String STATUS_NAME;

        /**
         * The field is named like its type; in expressions within Order the name resolves to this
         * field, in declarations to the nested COMMODITY class.
         */
        private COMMODITY COMMODITY;
        /**
         * A plain string kept separate from both BUYER_ID and BUYER_INFO; none of the three is
         * derived from the others.
         */
        private String BUYER;

        /**
         * May stay null while BUYER_ID is non-zero, because the id and this record are filled by
         * separate setters.
         */
        private BUYER_INFO BUYER_INFO;
        /**
         * Mirrors BUYER on the paying side: a standalone string not tied to PAYER_ID or
         * PAYER_INFO.
         */
        private String PAYER;

        /**
         * Holds a PAYER_INFO, a type distinct from BUYER_INFO even though both declare the same
         * fields, so a buyer record cannot be stored here without copying it field by field.
         */
        private PAYER_INFO PAYER_INFO;
        /**
         * Default false; nothing in Order relates it to the Data that contains this order.
         */
        private boolean HAVE_SERVICE;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setTRADE_NO(String TRADE_NO) {
            this.TRADE_NO = TRADE_NO;
        }

        public void setIS_WISH(boolean IS_WISH) {
            this.IS_WISH = IS_WISH;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public void setCOMMODITY_ID(int COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }

        public void setADDRESS(String ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public void setBUYER_ID(int BUYER_ID) {
            this.BUYER_ID = BUYER_ID;
        }

        public void setPAYER_ID(int PAYER_ID) {
            this.PAYER_ID = PAYER_ID;
        }

        public void setORDER_TS(int ORDER_TS) {
            this.ORDER_TS = ORDER_TS;
        }

        public void setDEAL_TS(int DEAL_TS) {
            this.DEAL_TS = DEAL_TS;
        }

        public void setPRICE(int PRICE) {
            this.PRICE = PRICE;
        }

        public void setQUANTITY(int QUANTITY) {
            this.QUANTITY = QUANTITY;
        }

        public void setAMOUNT(int AMOUNT) {
            this.AMOUNT = AMOUNT;
        }

        public void setIS_INSURANCE(boolean IS_INSURANCE) {
            this.IS_INSURANCE = IS_INSURANCE;
        }

        public void setINSURANCE(int INSURANCE) {
            this.INSURANCE = INSURANCE;
        }

        public void setTOTAL_AMOUNT(int TOTAL_AMOUNT) {
            this.TOTAL_AMOUNT = TOTAL_AMOUNT;
        }

        public void setPAY_AMOUNT(int PAY_AMOUNT) {
            this.PAY_AMOUNT = PAY_AMOUNT;
        }

        public void setPAY_TYPE(int PAY_TYPE) {
            this.PAY_TYPE = PAY_TYPE;
        }

        public void setPAY_ACCOUNT(String PAY_ACCOUNT) {
            this.PAY_ACCOUNT = PAY_ACCOUNT;
        }

        public void setPAY_TRADE_NO(String PAY_TRADE_NO) {
            this.PAY_TRADE_NO = PAY_TRADE_NO;
        }

        public void setREFUND(int REFUND) {
            this.REFUND = REFUND;
        }

        public void setREFUND_TYPE(int REFUND_TYPE) {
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
         * Stores the reference only: COMMODITY_ID is not refreshed from it, so a COMMODITY whose
         * ID is 7 can sit beside COMMODITY_ID still 0; null is accepted.
         */
        public void setCOMMODITY(COMMODITY COMMODITY) {
            this.COMMODITY = COMMODITY;
        }

        public void setBUYER(String BUYER) {
            this.BUYER = BUYER;
        }

        public void setBUYER_INFO(BUYER_INFO BUYER_INFO) {
            this.BUYER_INFO = BUYER_INFO;
        }

        public void setPAYER(String PAYER) {
            this.PAYER = PAYER;
        }

        public void setPAYER_INFO(PAYER_INFO PAYER_INFO) {
            this.PAYER_INFO = PAYER_INFO;
        }

        public void setHAVE_SERVICE(boolean HAVE_SERVICE) {
            this.HAVE_SERVICE = HAVE_SERVICE;
        }

        public int getID() {
            return ID;
        }

        public String getTRADE_NO() {
            return TRADE_NO;
        }

        /**
         * Returns false both when the flag was set false and when it was never set, since a
         * primitive cannot record that it is missing.
         */
        public boolean getIS_WISH() {
            return IS_WISH;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public int getCOMMODITY_ID() {
            return COMMODITY_ID;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public int getBUYER_ID() {
            return BUYER_ID;
        }

        public int getPAYER_ID() {
            return PAYER_ID;
        }

        public int getORDER_TS() {
            return ORDER_TS;
        }

        public int getDEAL_TS() {
            return DEAL_TS;
        }

        public int getPRICE() {
            return PRICE;
        }

        public int getQUANTITY() {
            return QUANTITY;
        }

        public int getAMOUNT() {
            return AMOUNT;
        }

        public boolean getIS_INSURANCE() {
            return IS_INSURANCE;
        }

        public int getINSURANCE() {
            return INSURANCE;
        }

        public int getTOTAL_AMOUNT() {
            return TOTAL_AMOUNT;
        }

        public int getPAY_AMOUNT() {
            return PAY_AMOUNT;
        }

        public int getPAY_TYPE() {
            return PAY_TYPE;
        }

        public String getPAY_ACCOUNT() {
            return PAY_ACCOUNT;
        }

        public String getPAY_TRADE_NO() {
            return PAY_TRADE_NO;
        }

        public int getREFUND() {
            return REFUND;
        }

        public int getREFUND_TYPE() {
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

        /**
         * Null until setSTATUS_NAME runs, regardless of what STATUS holds.
         */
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
         * Returns null when no record was set, so a chained call such as
         * getBUYER_INFO().getNICKNAME() throws NullPointerException in that case.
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

        public boolean getHAVE_SERVICE() {
            return HAVE_SERVICE;
        }
    }

    /**
     * One image entry inside Data's list; its ORDER_ID is set on its own and is not checked
     * against the ORDER_ID of the Data that holds the list.
     */
    public class Imgs {
        private int ID;
        private int ORDER_ID;
        /**
         * URL_S and URL_B are two independent strings; neither is derived from the other and
         * either may be null or empty.
         */
        private String URL_S;
        private String URL_B;
        /**
         * Separate from Data.CREATE_TS; an image and its parent record each keep their own value.
         */
        private int CREATE_TS;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setORDER_ID(int ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public void setURL_S(String URL_S) {
            this.URL_S = URL_S;
        }

        public void setURL_B(String URL_B) {
            this.URL_B = URL_B;
        }

        public void setCREATE_TS(int CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public int getID() {
            return ID;
        }

        public int getORDER_ID() {
            return ORDER_ID;
        }

        public String getURL_S() {
            return URL_S;
        }

        public String getURL_B() {
            return URL_B;
        }

        public int getCREATE_TS() {
            return CREATE_TS;
        }
    }

    /**
     * Declares the same fields as BUYER_INFO but is a separate type, so code that handles both
     * records needs two overloads or duplicated logic; an edit to one field list does not carry
     * over to the other.
     */
    public class PAYER_INFO {
        private int ID;
        /**
         * A String identifier kept beside the int ID; the two are set separately and no method
         * relates them.
         */
        private String USER_ID;
        private String PHONE;
        private String PASSWORD;
        private String USERNAME;
        private String NICKNAME;
        private String CHAT_TOKEN;
        /**
         * IS_BIND_PAY_WX and PAY_WX_ID are set independently, so the flag can be true while the id
         * is null; the same holds for IS_BIND_PAY_ZFB and PAY_ZFB_ID.
         */
        private boolean IS_BIND_PAY_WX;
        private boolean IS_BIND_PAY_ZFB;
        private int VIP_LEVEL;
        private String AVATAR;
        private int REGIST_TS;
        private int STATUS;
        private String PAY_ZFB_ID;
        private String PAY_WX_ID;
        private boolean EXIST_INFO;
        /**
         * A primitive boolean that reads false when never set, so an unset value is
         * indistinguishable from an explicit false.
         */
        private boolean SEX;
        private String REALNAME;
        /**
         * Stored as an int and passed through unchanged; this class does no date handling or range
         * checking.
         */
        private int BIRTHDAY;
        private int WET;
        private int FEET;
        private String SUMMARY;
        private String AREA_CODE;
        private String AREA;
        private int ZODIAC;
        private String HOBBY;
        /**
         * WISHING, WISHED and BY_FAVORITE are three independent ints with no increment or recount
         * method here; they change only through their setters.
         */
        private int WISHING;
        private int WISHED;
        private int BY_FAVORITE;

        public void setID(int ID) {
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

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public void setCHAT_TOKEN(String CHAT_TOKEN) {
            this.CHAT_TOKEN = CHAT_TOKEN;
        }

        public void setIS_BIND_PAY_WX(boolean IS_BIND_PAY_WX) {
            this.IS_BIND_PAY_WX = IS_BIND_PAY_WX;
        }

        public void setIS_BIND_PAY_ZFB(boolean IS_BIND_PAY_ZFB) {
            this.IS_BIND_PAY_ZFB = IS_BIND_PAY_ZFB;
        }

        public void setVIP_LEVEL(int VIP_LEVEL) {
            this.VIP_LEVEL = VIP_LEVEL;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public void setREGIST_TS(int REGIST_TS) {
            this.REGIST_TS = REGIST_TS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public void setPAY_ZFB_ID(String PAY_ZFB_ID) {
            this.PAY_ZFB_ID = PAY_ZFB_ID;
        }

        public void setPAY_WX_ID(String PAY_WX_ID) {
            this.PAY_WX_ID = PAY_WX_ID;
        }

        public void setEXIST_INFO(boolean EXIST_INFO) {
            this.EXIST_INFO = EXIST_INFO;
        }

        public void setSEX(boolean SEX) {
            this.SEX = SEX;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public void setBIRTHDAY(int BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public void setWET(int WET) {
            this.WET = WET;
        }

        public void setFEET(int FEET) {
            this.FEET = FEET;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public void setAREA_CODE(String AREA_CODE) {
            this.AREA_CODE = AREA_CODE;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public void setZODIAC(int ZODIAC) {
            this.ZODIAC = ZODIAC;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public void setWISHING(int WISHING) {
            this.WISHING = WISHING;
        }

        public void setWISHED(int WISHED) {
            this.WISHED = WISHED;
        }

        public void setBY_FAVORITE(int BY_FAVORITE) {
            this.BY_FAVORITE = BY_FAVORITE;
        }

        /**
         * Returns 0 when never set, which cannot be told apart from a record whose ID really is 0.
         */
        public int getID() {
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

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getCHAT_TOKEN() {
            return CHAT_TOKEN;
        }

        public boolean getIS_BIND_PAY_WX() {
            return IS_BIND_PAY_WX;
        }

        public boolean getIS_BIND_PAY_ZFB() {
            return IS_BIND_PAY_ZFB;
        }

        public int getVIP_LEVEL() {
            return VIP_LEVEL;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public int getREGIST_TS() {
            return REGIST_TS;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public String getPAY_ZFB_ID() {
            return PAY_ZFB_ID;
        }

        public String getPAY_WX_ID() {
            return PAY_WX_ID;
        }

        public boolean getEXIST_INFO() {
            return EXIST_INFO;
        }

        public boolean getSEX() {
            return SEX;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public int getBIRTHDAY() {
            return BIRTHDAY;
        }

        public int getWET() {
            return WET;
        }

        public int getFEET() {
            return FEET;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public String getAREA_CODE() {
            return AREA_CODE;
        }

        public String getAREA() {
            return AREA;
        }

        public int getZODIAC() {
            return ZODIAC;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public int getWISHING() {
            return WISHING;
        }

        public int getWISHED() {
            return WISHED;
        }

        public int getBY_FAVORITE() {
            return BY_FAVORITE;
        }
    }

    /**
     * Field-for-field twin of PAYER_INFO; keep the two lists aligned by hand if code relies on
     * them matching.
     */
    public class BUYER_INFO {
        private int ID;
        /**
         * Independent of the int ID above, exactly as in PAYER_INFO.
         */
        private String USER_ID;
        private String PHONE;
        private String PASSWORD;
        private String USERNAME;
        private String NICKNAME;
        private String CHAT_TOKEN;
        /**
         * Flag and matching PAY_WX_ID are not tied together, as in PAYER_INFO.
         */
        private boolean IS_BIND_PAY_WX;
        private boolean IS_BIND_PAY_ZFB;
        private int VIP_LEVEL;
        private String AVATAR;
        private int REGIST_TS;
        private int STATUS;
        private String PAY_ZFB_ID;
        private String PAY_WX_ID;
        private boolean EXIST_INFO;
        /**
         * Same default-false caveat as PAYER_INFO.SEX.
         */
        private boolean SEX;
        private String REALNAME;
        private int BIRTHDAY;
        private int WET;
        private int FEET;
        private String SUMMARY;
        private String AREA_CODE;
        private String AREA;
        private int ZODIAC;
        private String HOBBY;
        private int WISHING;
        private int WISHED;
        private int BY_FAVORITE;

        public void setID(int ID) {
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

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public void setCHAT_TOKEN(String CHAT_TOKEN) {
            this.CHAT_TOKEN = CHAT_TOKEN;
        }

        public void setIS_BIND_PAY_WX(boolean IS_BIND_PAY_WX) {
            this.IS_BIND_PAY_WX = IS_BIND_PAY_WX;
        }

        public void setIS_BIND_PAY_ZFB(boolean IS_BIND_PAY_ZFB) {
            this.IS_BIND_PAY_ZFB = IS_BIND_PAY_ZFB;
        }

        public void setVIP_LEVEL(int VIP_LEVEL) {
            this.VIP_LEVEL = VIP_LEVEL;
        }

        public void setAVATAR(String AVATAR) {
            this.AVATAR = AVATAR;
        }

        public void setREGIST_TS(int REGIST_TS) {
            this.REGIST_TS = REGIST_TS;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public void setPAY_ZFB_ID(String PAY_ZFB_ID) {
            this.PAY_ZFB_ID = PAY_ZFB_ID;
        }

        public void setPAY_WX_ID(String PAY_WX_ID) {
            this.PAY_WX_ID = PAY_WX_ID;
        }

        public void setEXIST_INFO(boolean EXIST_INFO) {
            this.EXIST_INFO = EXIST_INFO;
        }

        public void setSEX(boolean SEX) {
            this.SEX = SEX;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public void setBIRTHDAY(int BIRTHDAY) {
            this.BIRTHDAY = BIRTHDAY;
        }

        public void setWET(int WET) {
            this.WET = WET;
        }

        public void setFEET(int FEET) {
            this.FEET = FEET;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public void setAREA_CODE(String AREA_CODE) {
            this.AREA_CODE = AREA_CODE;
        }

        public void setAREA(String AREA) {
            this.AREA = AREA;
        }

        public void setZODIAC(int ZODIAC) {
            this.ZODIAC = ZODIAC;
        }

        public void setHOBBY(String HOBBY) {
            this.HOBBY = HOBBY;
        }

        public void setWISHING(int WISHING) {
            this.WISHING = WISHING;
        }

        public void setWISHED(int WISHED) {
            this.WISHED = WISHED;
        }

        public void setBY_FAVORITE(int BY_FAVORITE) {
            this.BY_FAVORITE = BY_FAVORITE;
        }

        /**
         * Returns 0 when unset, and is not compared with Order.BUYER_ID.
         */
        public int getID() {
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

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getCHAT_TOKEN() {
            return CHAT_TOKEN;
        }

        public boolean getIS_BIND_PAY_WX() {
            return IS_BIND_PAY_WX;
        }

        public boolean getIS_BIND_PAY_ZFB() {
            return IS_BIND_PAY_ZFB;
        }

        public int getVIP_LEVEL() {
            return VIP_LEVEL;
        }

        public String getAVATAR() {
            return AVATAR;
        }

        public int getREGIST_TS() {
            return REGIST_TS;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public String getPAY_ZFB_ID() {
            return PAY_ZFB_ID;
        }

        public String getPAY_WX_ID() {
            return PAY_WX_ID;
        }

        public boolean getEXIST_INFO() {
            return EXIST_INFO;
        }

        public boolean getSEX() {
            return SEX;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public int getBIRTHDAY() {
            return BIRTHDAY;
        }

        public int getWET() {
            return WET;
        }

        public int getFEET() {
            return FEET;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public String getAREA_CODE() {
            return AREA_CODE;
        }

        public String getAREA() {
            return AREA;
        }

        public int getZODIAC() {
            return ZODIAC;
        }

        public String getHOBBY() {
            return HOBBY;
        }

        public int getWISHING() {
            return WISHING;
        }

        public int getWISHED() {
            return WISHED;
        }

        public int getBY_FAVORITE() {
            return BY_FAVORITE;
        }
    }

    /**
     * Record embedded in Order with its own ID and PRICE; these are not checked against
     * Order.COMMODITY_ID or Order.PRICE, so the two can differ.
     */
    public class COMMODITY {
        private int ID;
        private int STATUS;
        private boolean IS_RECOMMEND;
        private int CATEGORY;
        private String NAME;
        /**
         * PRICE and REF_PRICE are separate ints; no method compares them or derives one from the
         * other.
         */
        private int PRICE;
        private int REF_PRICE;
        private String SUMMARY;
        /**
         * TRADEMARK_CODE is an int kept apart from the TRADEMARK string, and TRADE_CODE is a
         * third, unrelated string.
         */
        private int TRADEMARK_CODE;
        private String TRADEMARK;
        private String TRADE_CODE;
        private int LIFE;
        private String DESCRIPTION;
        private String KEYWORD;
        /**
         * ONLINE_TS, UPDATE_TS and CREATE_TS are independent ints; no setter orders them or
         * refreshes UPDATE_TS when another field changes.
         */
        private int ONLINE_TS;
        private int UPDATE_TS;
        private int CREATE_TS;
        /**
         * IMG and IMG_SEQ are set separately; the string is not rebuilt from the number.
         */
        private String IMG;
        private int IMG_SEQ;
        private String EXT;
        /**
         * VIEW_COUNT and WISH_COUNT change only through their setters; nothing here counts views
         * or wishes.
         */
        private int VIEW_COUNT;
        private String SHSM;
        /**
         * Not compared with any other id in the tree; 0 when never set.
         */
        private int SHOP_ID;
        private int WISH_COUNT;

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setSTATUS(int STATUS) {
            this.STATUS = STATUS;
        }

        public void setIS_RECOMMEND(boolean IS_RECOMMEND) {
            this.IS_RECOMMEND = IS_RECOMMEND;
        }

        public void setCATEGORY(int CATEGORY) {
            this.CATEGORY = CATEGORY;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public void setPRICE(int PRICE) {
            this.PRICE = PRICE;
        }

        public void setREF_PRICE(int REF_PRICE) {
            this.REF_PRICE = REF_PRICE;
        }

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public void setTRADEMARK_CODE(int TRADEMARK_CODE) {
            this.TRADEMARK_CODE = TRADEMARK_CODE;
        }

        public void setTRADEMARK(String TRADEMARK) {
            this.TRADEMARK = TRADEMARK;
        }

        public void setTRADE_CODE(String TRADE_CODE) {
            this.TRADE_CODE = TRADE_CODE;
        }

        public void setLIFE(int LIFE) {
            this.LIFE = LIFE;
        }

        public void setDESCRIPTION(String DESCRIPTION) {
            this.DESCRIPTION = DESCRIPTION;
        }

        public void setKEYWORD(String KEYWORD) {
            this.KEYWORD = KEYWORD;
        }

        public void setONLINE_TS(int ONLINE_TS) {
            this.ONLINE_TS = ONLINE_TS;
        }

        public void setUPDATE_TS(int UPDATE_TS) {
            this.UPDATE_TS = UPDATE_TS;
        }

        public void setCREATE_TS(int CREATE_TS) {
            this.CREATE_TS = CREATE_TS;
        }

        public void setIMG(String IMG) {
            this.IMG = IMG;
        }

        public void setIMG_SEQ(int IMG_SEQ) {
            this.IMG_SEQ = IMG_SEQ;
        }

        public void setEXT(String EXT) {
            this.EXT = EXT;
        }

        public void setVIEW_COUNT(int VIEW_COUNT) {
            this.VIEW_COUNT = VIEW_COUNT;
        }

        public void setSHSM(String SHSM) {
            this.SHSM = SHSM;
        }

        public void setSHOP_ID(int SHOP_ID) {
            this.SHOP_ID = SHOP_ID;
        }

        public void setWISH_COUNT(int WISH_COUNT) {
            this.WISH_COUNT = WISH_COUNT;
        }

        public int getID() {
            return ID;
        }

        public int getSTATUS() {
            return STATUS;
        }

        public boolean getIS_RECOMMEND() {
            return IS_RECOMMEND;
        }

        public int getCATEGORY() {
            return CATEGORY;
        }

        public String getNAME() {
            return NAME;
        }

        public int getPRICE() {
            return PRICE;
        }

        public int getREF_PRICE() {
            return REF_PRICE;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

        public int getTRADEMARK_CODE() {
            return TRADEMARK_CODE;
        }

        public String getTRADEMARK() {
            return TRADEMARK;
        }

        public String getTRADE_CODE() {
            return TRADE_CODE;
        }

        public int getLIFE() {
            return LIFE;
        }

        public String getDESCRIPTION() {
            return DESCRIPTION;
        }

        public String getKEYWORD() {
            return KEYWORD;
        }

        public int getONLINE_TS() {
            return ONLINE_TS;
        }

        public int getUPDATE_TS() {
            return UPDATE_TS;
        }

        public int getCREATE_TS() {
            return CREATE_TS;
        }

        public String getIMG() {
            return IMG;
        }

        public int getIMG_SEQ() {
            return IMG_SEQ;
        }

        public String getEXT() {
            return EXT;
        }

        public int getVIEW_COUNT() {
            return VIEW_COUNT;
        }

        public String getSHSM() {
            return SHSM;
        }

        public int getSHOP_ID() {
            return SHOP_ID;
        }

        /**
         * Returns the stored int as last set, 0 by default, without recounting.
         */
        public int getWISH_COUNT() {
            return WISH_COUNT;
        }
    }
}
