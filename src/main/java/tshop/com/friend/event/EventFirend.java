/*
 * Carries one message string; the private constructor leaves getInstance as the only factory.
 */
package tshop.com.friend.event;

public class EventFirend {

    public final String message;

    public static EventFirend getInstance(String message) {
        return new EventFirend(message);
    }

    private EventFirend(String message) {
        this.message = message;
    }
}
