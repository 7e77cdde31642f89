/*
 * Copies the given strings into its own list, so later changes to the caller's list do not show
 * here.
 */
package tshop.com.home.event;

import java.util.ArrayList;

public class EventMyXingQu {
    public final ArrayList<String> list = new ArrayList<>();

    public static EventMyXingQu getInstance(ArrayList<String> list) {
        return new EventMyXingQu(list);
    }

    private EventMyXingQu(ArrayList<String> list) {
        // A null list makes addAll throw NullPointerException.
        this.list.addAll(list);
    }
}
