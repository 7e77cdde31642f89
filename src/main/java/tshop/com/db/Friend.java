/*
 * Maps one row of the Room table FriendTable onto a Serializable object, with one getter and
 * setter per column; the column names are exactly the field names. USER_ID is the primary key, so
 * under the DAO's REPLACE insert a second Friend with the same id overwrites the first.
 */
package tshop.com.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "FriendTable")
public class Friend implements Serializable {

    //记录类型 1，主动申请 2，被别人申请',
    private int STATUS;
    /**
     * Room reads and fills this private field through getUSER_ID and setUSER_ID, and renaming the
     * field renames the column.
     */
    @PrimaryKey
    @NonNull
    private long USER_ID;
    /**
     * String fields map to nullable TEXT columns and store null as SQL NULL, while the int and
     * long fields are NOT NULL and hold zero when never set.
     */
    private String CHAT_ID;
    private int SEX;  //性别 0：无，1：男 2：女'
    private String USERNAME;
    private String NICKNAME;
    private String AVATAR;


    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setUSER_ID(long USER_ID) {
        this.USER_ID = USER_ID;
    }

    public long getUSER_ID() {
        return USER_ID;
    }

    public void setCHAT_ID(String CHAT_ID) {
        this.CHAT_ID = CHAT_ID;
    }

    public String getCHAT_ID() {
        return CHAT_ID;
    }

    public void setSEX(int SEX) {
        this.SEX = SEX;
    }

    public int getSEX() {
        return SEX;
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

    public void setAVATAR(String AVATAR) {
        this.AVATAR = AVATAR;
    }

    public String getAVATAR() {
        return AVATAR;
    }
}
