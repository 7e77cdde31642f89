/*
 * Wraps a message string in an immutable object; the static factory is the only way to build one.
 */
package tshop.com.home.event;

public class EventConfirmOrder {
    public final String message;

    public static EventConfirmOrder getInstance(String message) {
        return new EventConfirmOrder(message);
    }

    private EventConfirmOrder(String message) {
        this.message = message;
    }
}
