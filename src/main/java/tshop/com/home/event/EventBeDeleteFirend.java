/*
 * Carries one Friend reference fixed at creation; instances come only from the static factory
 * because the constructor is private.
 */
package tshop.com.home.event;

import tshop.com.db.Friend;

public class EventBeDeleteFirend {
    public final Friend friend;

    public static EventBeDeleteFirend getInstance(Friend friend) {
        return new EventBeDeleteFirend(friend);
    }

    private EventBeDeleteFirend(Friend friend) {
        this.friend = friend;
    }
}
