/*
 * Holds a single message string fixed at creation by the static factory.
 */
package tshop.com.home.event;

public class EventMineAlbum {
    public final String message;

    public static EventMineAlbum getInstance(String message) {
        return new EventMineAlbum(message);
    }

    private EventMineAlbum(String message) {
        this.message = message;
    }
}
