/*
 * Pairs a wish ID with the list position of its row, so a receiver can update that row; built only
 * through getInstance.
 */
package tshop.com.friend.event;

public class EventFriendPingLun {

    public final long wishID;
    public int position;

    public static EventFriendPingLun getInstance(long wishID, int position) {
        return new EventFriendPingLun(wishID,position);
    }

    private EventFriendPingLun(long wishID, int position) {
        this.wishID = wishID;
        this.position = position;

    }
}
