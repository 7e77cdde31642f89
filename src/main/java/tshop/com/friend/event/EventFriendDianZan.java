package tshop.com.friend.event;

public class EventFriendDianZan {

    public final long wishID;
    public int positon;

    public static EventFriendDianZan getInstance(long wishID, int positon) {
        return new EventFriendDianZan(wishID,positon);
    }

    private EventFriendDianZan(long wishID, int positon) {
        this.wishID = wishID;
        this.positon = positon;

    }
}
