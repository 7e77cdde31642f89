package tshop.com.util;

import android.content.Context;

public class ProviderUtil {

    /**
     * The authority of the app's FileProvider (declared in the manifest).
     */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
