/*
 * Carries one Friend reference fixed at creation; the private constructor leaves the static
 * factory as the only way in.
 */
package tshop.com.home.event;

import tshop.com.db.Friend;

public class EventDeleteFirend {
    public final Friend friend;

    public static EventDeleteFirend getInstance(Friend friend) {
        return new EventDeleteFirend(friend);
    }

    private EventDeleteFirend(Friend friend) {
        this.friend = friend;
    }
}
