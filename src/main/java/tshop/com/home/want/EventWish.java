/*
 * An immutable event holding the onlyFriend flag; each getInstance call returns a new object.
 */
package tshop.com.home.want;

public class EventWish {

    public static EventWish getInstance(boolean onlyFriend) {
        return new EventWish(onlyFriend);
    }

    private EventWish(boolean onlyFriend) {
        this.onlyFriend = onlyFriend;
    }

    public final boolean onlyFriend;
}
