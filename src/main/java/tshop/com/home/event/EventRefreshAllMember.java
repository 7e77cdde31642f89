/*
 * Holds one message string, set once when built through the static factory, since the constructor
 * is private.
 */
package tshop.com.home.event;

public class EventRefreshAllMember {
    public final String message;

    public static EventRefreshAllMember getInstance(String message) {
        return new EventRefreshAllMember(message);
    }

    private EventRefreshAllMember(String message) {
        this.message = message;
    }
}
