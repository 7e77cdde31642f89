/*
 * Wraps one message string, fixed at creation and built only by the static factory.
 */
package tshop.com.home.event;

public class EventMyOrder {
    public final String message;

    public static EventMyOrder getInstance(String message) {
        return new EventMyOrder(message);
    }

    private EventMyOrder(String message) {
        this.message = message;
    }
}
