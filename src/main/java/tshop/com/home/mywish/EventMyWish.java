/*
 * Wraps one message string; getInstance is the only way to build one, since the constructor is
 * private.
 */
package tshop.com.home.mywish;

public class EventMyWish {
    public String message;

    public static EventMyWish getInstance(String message) {
        return new EventMyWish(message);
    }

    private EventMyWish(String message) {
        this.message = message;
    }
}
