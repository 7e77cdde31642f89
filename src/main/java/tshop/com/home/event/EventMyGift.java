/*
 * Holds a single message string, created only through the private constructor's static factory.
 */
package tshop.com.home.event;

public class EventMyGift {
    public final String message;

    public static EventMyGift getInstance(String message) {
        return new EventMyGift(message);
    }

    private EventMyGift(String message) {
        this.message = message;
    }
}
