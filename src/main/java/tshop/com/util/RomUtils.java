/*
 * Tells the ROM family from a version property read through reflection, then from Build.DISPLAY,
 * then from Build.MANUFACTURER, in that order, so a device passing more than one test gets the
 * first match.
 */
package tshop.com.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM runs, for the light status bar of StatusBarUtil.
 */
public class RomUtils {

    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int OTHER = 3;
    public static final int OPPO = 4;

    public static int getLightStatusBarAvailableRomType() {
        if (isMiUIV6OrAbove()) {
            return MIUI;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return FLYME;
        }
        if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            return OPPO;
        }
        return OTHER;
    }

    public static boolean isMiUIV7OrAbove() {
        return getMiUIVersion() >= 7;
    }

    private static boolean isMiUIV6OrAbove() {
        return getMiUIVersion() >= 6;
    }

    /**
     * The number of ro.miui.ui.version.name ("V7" gives 7), or -1 when not MIUI.
     */
    private static int getMiUIVersion() {
        // Any reflection failure gives null here, which, like a missing name or one without a
        // leading V, leads to -1.
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(name) || !name.startsWith("V")) {
            return -1;
        }
        try {
            // Only whole numbers parse: "V12" gives 12, while "V12.5" throws and gives -1, so such
            // a device counts as below V6.
            return Integer.parseInt(name.substring(1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
