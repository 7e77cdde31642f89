/*
 * Wraps one message string in an immutable object built only by the static factory.
 */
package tshop.com.home.event;

public class EventWantList {
    public final String message;

    public static EventWantList getInstance(String message) {
        return new EventWantList(message);
    }

    private EventWantList(String message) {
        this.message = message;
    }
}
