package tshop.com.home.event;

import tshop.com.db.Friend;

/**
 * Event carrying the Friend it refers to. It is built through getInstance.
 */
public class EventBeDeleteFirend {
    public final Friend friend;

    public static EventBeDeleteFirend getInstance(Friend message) {
        return new EventBeDeleteFirend(message);
    }

    private EventBeDeleteFirend(Friend message) {
        this.friend = message;
    }
}
