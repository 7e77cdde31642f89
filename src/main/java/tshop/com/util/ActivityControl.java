/*
 * Holds one activity list per instance: add prunes destroyed screens and skips duplicates, and
 * closeAll finishes each listed screen not already finishing, then empties the list so the next
 * add starts a new group.
 */
package tshop.com.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities of one flow (login, order, gift) that closeAll finishes together.
 */
public class ActivityControl {

    private static final ActivityControl instance = new ActivityControl();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityControl getInstance() {
        return instance;
    }

    public synchronized void add(Activity activity) {
        activities.removeIf(Activity::isDestroyed);
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void closeAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
