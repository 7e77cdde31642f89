package tshop.com.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home and the account screens, finished together after logout or a credential change.
 */
public class LoginActivityControl {

    private static final LoginActivityControl instance = new LoginActivityControl();
    private final List<Activity> activities = new ArrayList<>();

    public static LoginActivityControl getInstance() {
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
