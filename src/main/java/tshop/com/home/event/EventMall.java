/*
 * Holds one message string, built only through the static factory.
 */
package tshop.com.home.event;

public class EventMall {
    public final String message;

    public static EventMall getInstance(String message) {
        return new EventMall(message);
    }

    private EventMall(String message) {
        this.message = message;
    }
}
