package tshop.com.home.firend;

import tshop.com.db.Friend;

/**
 * A friend in the contact list with the index letter it is sorted under ("A".."Z" or "#").
 */
public class MemberInfo {

    public Friend userInfo;
    private String letter = "#";

    public MemberInfo(Friend userInfo) {
        this.userInfo = userInfo;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
