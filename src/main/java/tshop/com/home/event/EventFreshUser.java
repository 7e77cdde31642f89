/*
 * Holds a single message string set once; the private constructor forces creation through the
 * static factory.
 */
package tshop.com.home.event;

public class EventFreshUser {
    public final String message;

    public static EventFreshUser getInstance(String message) {
        return new EventFreshUser(message);
    }

    private EventFreshUser(String message) {
        this.message = message;
    }
}
