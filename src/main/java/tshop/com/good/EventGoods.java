/*
 * Holds one fixed message; getInstance builds a new instance on every call.
 */
package tshop.com.good;

public class EventGoods {
    public final String message;

    public static EventGoods getInstance(String message) {
        return new EventGoods(message);
    }

    private EventGoods(String message) {
        this.message = message;
    }
}
