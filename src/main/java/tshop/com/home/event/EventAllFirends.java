/*
 * Holds a single message string set once through the static factory, since the constructor is
 * private.
 */
package tshop.com.home.event;

public class EventAllFirends {
    public final String message;

    public static EventAllFirends getInstance(String message) {
        return new EventAllFirends(message);
    }

    private EventAllFirends(String message) {
        this.message = message;
    }
}
