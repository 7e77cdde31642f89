/*
 * Carries a wish ID and its list position together, so a receiver can update one row; create it
 * with getInstance.
 */
package tshop.com.friend.event;

public class EventFriendDianZan {

    public final long wishID;
    public int position;

    public static EventFriendDianZan getInstance(long wishID, int position) {
        return new EventFriendDianZan(wishID,position);
    }

    private EventFriendDianZan(long wishID, int position) {
        this.wishID = wishID;
        this.position = position;

    }
}
