/*
 * Holds one path string, set once through the static factory because the constructor is private.
 */
package tshop.com.home.event;

public class EventFreshHeadIMG {
    public final String path;

    public static EventFreshHeadIMG getInstance(String path) {
        return new EventFreshHeadIMG(path);
    }

    private EventFreshHeadIMG(String path) {
        this.path = path;
    }
}
