package tshop.com.home.event;

/**
 * Event carrying an int index. It is created only through getInstance.
 */
public class EventRefreshOrder {
    public final int index;

    public static EventRefreshOrder getInstance(int message) {
        return new EventRefreshOrder(message);
    }

    private EventRefreshOrder(int message) {
        this.index = message;
    }
}
