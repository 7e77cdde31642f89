/*
 * Holds a single record of twenty-two fields, each set and read through its own setter and getter.
 * Setters do no validation, so any value, including negative numbers or null strings, is stored as
 * given. Numeric fields default to 0, the boolean to false and strings to null until set. The
 * class is Serializable, and every field is a long, double, boolean or String, so the whole object
 * serializes without further work.
 */
package tshop.com.good;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's shape. Adding,
 * removing or retyping a field changes it, and Good objects serialized before such a change then
 * fail to deserialize with InvalidClassException.
 */
public class Good implements Serializable {

    private long ID;
    private long STATUS;
    private boolean IS_RECOMMEND;
    private long CATEGORY;
    private String NAME;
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
     * The three _TS fields are plain longs with no unit or origin fixed by this class, so code
     * that sets and reads them must agree on one.
     */
    private long ONLINE_TS;
    private long UPDATE_TS;
    private long CREATE_TS;
    private String IMG;
    private long IMG_SEQ;
    private String EXT;
    private String SHSM;
    private long SHOP_ID;


    /**
     * Setters only assign, with no side effects, so they can be called in any order and more than
     * once; the last call wins.
     */
    public void setSHOP_ID(long SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public long getSHOP_ID() {
        return SHOP_ID;
    }


    public void setSHSM(String SHSM) {
        this.SHSM = SHSM;
    }

    public String getSHSM() {
        return SHSM;
    }


    public void setEXT(String EXT) {
        this.EXT = EXT;
    }

    public String getEXT() {
        return EXT;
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

    /**
     * Named with get rather than is; JavaBeans introspection accepts either form for a boolean
     * property.
     */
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

}
