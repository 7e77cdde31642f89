/*
 * Holds one int index, fixed at creation and built only through the static factory.
 */
package tshop.com.home.event;

public class EventRefreshOrder {
    public final int index;

    public static EventRefreshOrder getInstance(int index) {
        return new EventRefreshOrder(index);
    }

    private EventRefreshOrder(int index) {
        this.index = index;
    }
}
