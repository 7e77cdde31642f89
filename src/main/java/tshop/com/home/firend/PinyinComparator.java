package tshop.com.home.firend;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MemberInfo> {

    /**
     * 单例模式
     */
    public static PinyinComparator instance;

    /**
     * Creates the shared comparator on first call and reuses it afterwards.
     */
    public static PinyinComparator getInstance() {
        if (instance == null) {
            instance = new PinyinComparator();
        }
        return instance;
    }

    /**
     * "@" sorts before everything and "#" after everything; other letters compare as strings.
     * Example: "@" < "A" < "B" < "#". Equal letters, "#" and "#" too, compare as 0.
     */
    public int compare(MemberInfo o1, MemberInfo o2) {
        //根据A-Z排序。字母前面排序全部为-1，字母后面为1
        if (o1.getLetter().equals(o2.getLetter())) {
            return 0;
        } else if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
            return -1;
        } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
            return 1;
        } else {
            return o1.getLetter().compareTo(o2.getLetter());
        }
    }
}
