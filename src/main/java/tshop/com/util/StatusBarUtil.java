/*
 * Adjusts the system status bar of an Activity or Window: it can make the bar transparent so
 * content draws beneath it, tint it, switch its icons between dark and light, and read its height.
 * Each public method branches on the API level. The icon switch also branches on the ROM type that
 * RomUtils reports, which is looked up once and cached in DEVICE_FIRM. Vendor-specific switches
 * reach hidden fields and methods through reflection and swallow any failure, so on an unsupported
 * device the call changes nothing.
 */
package tshop.com.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Cached ROM type from RomUtils. The value -1 means it has not been looked up yet, so
     * setLightStatusBar queries RomUtils only on its first call and reuses the result afterwards.
     */
    public static int DEVICE_FIRM = -1;

    /**
     * Makes the status bar see-through so the layout extends under it. Below API 19 nothing
     * happens.
     */
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both flags are adjusted first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color 0 is fully transparent ARGB. The two layout flags let content draw behind the
            // bar while keeping the insets stable.
            window.setStatusBarColor(0);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 lack setStatusBarColor, so the translucent status flag is used
            // instead.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Paints the status bar with an ARGB color. On API 21+ the window does it directly. On API
     * 19–20 the bar is made translucent first and SystemBarTintManager is handed the color. Below
     * API 19 nothing changes.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            transparencyBar(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(statusColor);
        }
    }

    /**
     * MIUI icon switch. It resolves a Window from an Activity or Window argument and ignores
     * anything else. It then reads the MIUI dark-mode flag constant by reflection and passes it to
     * the window's setExtraFlags method.
     */
    private static void MIUISetStatusBarLightMode(Object object, boolean dark) {
        Window window = null;
        if (object instanceof Activity) {
            window = ((Activity) object).getWindow();
        } else if (object instanceof Window) {
            window = (Window) object;
        }
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int value = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Dark icons pass the flag as both arguments; light icons pass 0 with the flag
                    // as the second argument.
                    setExtraFlags.invoke(window, value, value);
                } else {
                    setExtraFlags.invoke(window, 0, value);
                }
                // On API 23+ with MIUI 7 or above, the standard visibility flags are set too.
                // setSystemUiVisibility replaces the whole visibility value rather than adding to
                // it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.isMiUIV7OrAbove()) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 按 ROM 类型设置状态栏浅色模式
     */
    public static void setLightStatusBar(Activity act, boolean darkMode, boolean isColored) {
        if (DEVICE_FIRM == -1) {
            DEVICE_FIRM = RomUtils.getLightStatusBarAvailableRomType();
        }

        // Only the MIUI, Flyme and OPPO ROM types are handled; any other value matches no case and
        // the bar is left as it is.
        switch (DEVICE_FIRM) {
            case RomUtils.MIUI:
                MIUISetStatusBarLightMode(act, darkMode);
                break;
            case RomUtils.FLYME:
                // Flyme is changed only below API 23.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setFlymeLightStatusBar(act, darkMode);
                }
                break;
            case RomUtils.OPPO:
                // OPPO is changed only when the manufacturer string matches case-insensitively and
                // the API is below 23.
                if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    setOPPOStatusTextColor(true, act);
                }
                break;
        }
    }

    /**
     * Flyme icon switch. It reads the static bit MEIZU_FLAG_DARK_STATUS_BAR_ICON and the
     * per-window meizuFlags field from WindowManager.LayoutParams, sets or clears that bit, and
     * writes the params back. It returns true only if every reflective step succeeded; a missing
     * field throws before setAttributes, leaving the window untouched and returning false.
     */
    private static boolean setFlymeLightStatusBar(Object object, boolean dark) {
        Window window = null;
        if (object instanceof Activity) {
            window = ((Activity) object).getWindow();
        } else if (object instanceof Window) {
            window = (Window) object;
        }

        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                // setAccessible lets the code read and write these fields even when they are not
                // public.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) works because the flag is read as a static field, while meizuFlags
                // is read from this window's own params object.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(layoutParams);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(layoutParams, value);
                // Changing the params object alone does not update the window; setAttributes makes
                // it apply the new flags.
                window.setAttributes(layoutParams);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Sets icon color through the standard visibility flags. When dark is true, LIGHT_STATUS_BAR
     * is chosen, which gives dark icons; when color is true, LAYOUT_FULLSCREEN is added so content
     * draws under the bar. Each branch replaces the whole visibility value.
     */
    private static void setAndroidNativeLightStatusBar(Object object, boolean dark, boolean color) {
        View decor = null;
        if (object instanceof Activity) {
            decor = ((Activity) object).getWindow().getDecorView();
        } else if (object instanceof Window) {
            decor = ((Window) object).getDecorView();
        }
        if (decor == null) {
            return;
        }
        if (dark) {
            if (color) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            if (color) {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Reads the status bar height in pixels from the platform's internal dimen class by
     * reflection. The field status_bar_height holds a resource id, which getDimensionPixelSize
     * converts for the current density. Any failure is printed and 0 is returned, so callers
     * should treat 0 as unknown.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * OPPO icon switch. It reads the current visibility so other flags survive, toggles one bit
     * and writes the value back. API 23+ uses the standard LIGHT_STATUS_BAR flag, and API 21–22
     * uses SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT. Below 21 the value is written back unchanged.
     */
    private static void setOPPOStatusTextColor(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int vis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if(Build.VERSION.SDK_INT >= 21){
            if (dark) {
                vis |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            } else {
                vis &= (~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT);
            }
        }
        window.getDecorView().setSystemUiVisibility(vis);
    }

    /**
     * Bit 4 (value 16), toggled in the decor visibility on API 21–22 by setOPPOStatusTextColor.
     */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 1 << 4;
}
