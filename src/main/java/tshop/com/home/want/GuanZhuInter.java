package tshop.com.home.want;

/**
 * A callback that passes the onlyFriend flag and the row's layoutPosition.
 */
public interface GuanZhuInter {
    void onGuanZhu(boolean onlyFriend, int layoutPosition);
}
