/*
 * Carries the list position of a wish to delete; getInstance is the only way to build one.
 */
package tshop.com.friend.event;

public class EventDeleteWish {

    public int position;

    public static EventDeleteWish getInstance(int position) {
        return new EventDeleteWish(position);
    }

    private EventDeleteWish(int position) {
        this.position = position;

    }
}
