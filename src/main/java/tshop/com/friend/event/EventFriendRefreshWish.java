/*
 * Wraps one message string; the private constructor makes getInstance the only way to create it.
 */
package tshop.com.friend.event;

public class EventFriendRefreshWish {

    public final String message;

    public static EventFriendRefreshWish getInstance(String message) {
        return new EventFriendRefreshWish(message);
    }

    private EventFriendRefreshWish(String message) {
        this.message = message;
    }
}
