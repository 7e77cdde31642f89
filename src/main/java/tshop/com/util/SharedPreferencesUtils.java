/*
 * Reads and writes string values in one private preferences file, opened through the application
 * context so no activity is held.
 */
package tshop.com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one app-private preferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "tshop_data";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = getSp(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        // One apply covers all removals; reads see the change at once while the disk write happens
        // in the background.
        editor.apply();
    }
}
