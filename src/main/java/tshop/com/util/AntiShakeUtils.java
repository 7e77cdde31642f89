package tshop.com.util;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Drops a second click on the same view that comes within INTERNAL_TIME ms.
 */
public class AntiShakeUtils {

    private static final long INTERNAL_TIME = 800;
    private static WeakReference<View> lastView = new WeakReference<>(null);
    private static long lastClickTime;

    public static synchronized boolean isInvalidClick(View target) {
        long now = System.currentTimeMillis();
        boolean invalid = lastView.get() == target && now - lastClickTime < INTERNAL_TIME;
        lastView = new WeakReference<>(target);
        lastClickTime = now;
        return invalid;
    }
}
