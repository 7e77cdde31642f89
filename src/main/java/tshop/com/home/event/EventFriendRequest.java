/*
 * Wraps one message string in an immutable object built only by the static factory.
 */
package tshop.com.home.event;

public class EventFriendRequest {
    public final String message;

    public static EventFriendRequest getInstance(String message) {
        return new EventFriendRequest(message);
    }

    private EventFriendRequest(String message) {
        this.message = message;
    }
}
