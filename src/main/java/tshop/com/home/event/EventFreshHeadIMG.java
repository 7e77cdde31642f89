package tshop.com.home.event;

/**
 * Event carrying a path string in its final path field.
 */
public class EventFreshHeadIMG {
    public final String path;

    public static EventFreshHeadIMG getInstance(String message) {
        return new EventFreshHeadIMG(message);
    }

    private EventFreshHeadIMG(String message) {
        this.path = message;
    }
}
