/*
 * Holds a single message string, created only through getInstance because the constructor is
 * private.
 */
package tshop.com.friend.event;

public class EventFirendAlbum {

    public final String message;

    public static EventFirendAlbum getInstance(String message) {
        return new EventFirendAlbum(message);
    }

    private EventFirendAlbum(String message) {
        this.message = message;
    }
}
