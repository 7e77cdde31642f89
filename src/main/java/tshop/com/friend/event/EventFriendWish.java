/*
 * Holds a single message string, created only through getInstance since the constructor is
 * private.
 */
package tshop.com.friend.event;

public class EventFriendWish {

    public final String message;

    public static EventFriendWish getInstance(String message) {
        return new EventFriendWish(message);
    }

    private EventFriendWish(String message) {
        this.message = message;
    }
}
