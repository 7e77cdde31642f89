package tshop.com.friend.event;

public class EventFriendPingLun {

    public final long wishID;
    public int positon;

    public static EventFriendPingLun getInstance(long wishID, int positon) {
        return new EventFriendPingLun(wishID,positon);
    }

    private EventFriendPingLun(long wishID, int positon) {
        this.wishID = wishID;
        this.positon = positon;

    }
}
