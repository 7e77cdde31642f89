/*
 * Immutable EventBus message holding one string, created only through getInstance.
 */
package tshop.com.gift;

public class EventRefreshGift {
    public static EventRefreshGift getInstance(String event) {
        return new EventRefreshGift(event);
    }

    private EventRefreshGift(String event) {
        this.message = event;
    }

    public final String message;
}
