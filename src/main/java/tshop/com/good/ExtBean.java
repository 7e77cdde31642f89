/*
 * Holds err_code, err_msg and a Data, with nested Data and IMGS types. A Data carries numeric
 * counts, a flag and a list of IMGS entries. Every member is a plain field reached through a
 * setter and getter that store and return the value as given, with no checks and no copies, so
 * callers share any List they pass in. Only the nested types are Serializable, so the ExtBean
 * wrapper itself cannot be serialized, but a Data can be, together with its IMGS list.
 */
package tshop.com.good;

import java.io.Serializable;
import java.util.List;

public class ExtBean {

    private int err_code;
    private String err_msg;
    /**
     * Null until setData is called; err_code starts at 0 and err_msg at null.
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
     * Static, so a Data holds no hidden ExtBean and serializes with its IMGS.
     */
    public static class Data implements Serializable {
        private double INSURANCE;

        public double getINSURANCE() {
            return INSURANCE;
        }

        public void setINSURANCE(double INSURANCE) {
            this.INSURANCE = INSURANCE;
        }

        private long WISH_COUNT;

        public void setWISH_COUNT(long WISH_COUNT) {
            this.WISH_COUNT = WISH_COUNT;
        }

        public long getWISH_COUNT() {
            return WISH_COUNT;
        }

        private long VIEW_COUNT;

        public void setVIEW_COUNT(long VIEW_COUNT) {
            this.VIEW_COUNT = VIEW_COUNT;
        }

        public long getVIEW_COUNT() {
            return VIEW_COUNT;
        }

        /**
         * Serializing a Data writes this list through the list's own class, so the List passed to
         * setIMGS must itself be Serializable, or writeObject throws NotSerializableException.
         */
        private List<IMGS> IMGS;

        public void setIMGS(List<IMGS> IMGS) {
            this.IMGS = IMGS;
        }

        public List<IMGS> getIMGS() {
            return IMGS;
        }

        private int COUNT_BYWISH;

        public void setCOUNT_BYWISH(int COUNT_BYWISH) {
            this.COUNT_BYWISH = COUNT_BYWISH;
        }

        public int getCOUNT_BYWISH() {
            return COUNT_BYWISH;
        }

        public void setIS_MYFAVORITE(boolean IS_MYFAVORITE) {
            this.IS_MYFAVORITE = IS_MYFAVORITE;
        }

        public boolean getIS_MYFAVORITE() {
            return IS_MYFAVORITE;
        }

        /**
         * Declared after its accessors, which is legal in Java; it reads false until
         * setIS_MYFAVORITE is called.
         */
        private boolean IS_MYFAVORITE;

    }

    /**
     * Also static, and serializable as part of a Data.
     */
    public static class IMGS implements Serializable {
        /**
         * Neither IMGS nor Data declares a serialVersionUID, so the runtime derives one from each
         * class's shape. Changing a field or method then makes objects serialized earlier
         * unreadable.
         */
        private int COMMODITY_ID;

        public void setCOMMODITY_ID(int COMMODITY_ID) {
            this.COMMODITY_ID = COMMODITY_ID;
        }

        public int getCOMMODITY_ID() {
            return COMMODITY_ID;
        }

        private int SEQ;

        public void setSEQ(int SEQ) {
            this.SEQ = SEQ;
        }

        public int getSEQ() {
            return SEQ;
        }

        private String URL_S;

        public void setURL_S(String URL_S) {
            this.URL_S = URL_S;
        }

        public String getURL_S() {
            return URL_S;
        }

        private String URL_B;

        public void setURL_B(String URL_B) {
            this.URL_B = URL_B;
        }

        public String getURL_B() {
            return URL_B;
        }

        private String SUMMARY;

        public void setSUMMARY(String SUMMARY) {
            this.SUMMARY = SUMMARY;
        }

        public String getSUMMARY() {
            return SUMMARY;
        }

    }
}
