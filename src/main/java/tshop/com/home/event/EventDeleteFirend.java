package tshop.com.home.event;

import tshop.com.db.Friend;

/**
 * Event holding the Friend involved. Instances come only from getInstance.
 */
public class EventDeleteFirend {
    public final Friend friend;

    public static EventDeleteFirend getInstance(Friend message) {
        return new EventDeleteFirend(message);
    }

    private EventDeleteFirend(Friend message) {
        this.friend = message;
    }
}
