/*
 * Wraps one message string in an immutable object made only by the static factory.
 */
package tshop.com.home.event;

public class EventMyFavorite {
    public final String message;

    public static EventMyFavorite getInstance(String message) {
        return new EventMyFavorite(message);
    }

    private EventMyFavorite(String message) {
        this.message = message;
    }
}
