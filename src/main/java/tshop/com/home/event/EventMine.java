/*
 * Wraps one message string, created only by the static factory.
 */
package tshop.com.home.event;

public class EventMine {
    public final String message;

    public static EventMine getInstance(String message) {
        return new EventMine(message);
    }

    private EventMine(String message) {
        this.message = message;
    }
}
