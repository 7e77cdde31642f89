/*
 * Static helpers for the app version, mobile-number checks, query strings, reading a file as
 * Base64 or an asset as text, storage state and time-stamped file names.
 */
package tshop.com.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Utils {

    /**
     * A 1, then a digit from 3 to 9, then nine digits: "13800000000" matches, while "12800000000"
     * and 10-digit input do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an exception.
            return "";
        }
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * Appends the params to the url as a URL-encoded query string.
     */
    public static String initUriPathParams(String url, Map params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // An existing query is extended with & instead of starting a second ?.
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (!first) {
                sb.append('&');
            }
            first = false;
            // Keys and values go through String.valueOf, so null becomes "null", and order follows
            // the map's iteration. Example: url "a?x=1" with k mapped to "b c" gives
            // "a?x=1&k=b+c".
            sb.append(encode(String.valueOf(entry.getKey()))).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // Every Java platform must support UTF-8, so the catch, which holds because
            // UnsupportedEncodingException is an IOException, is not expected to return the raw
            // text.
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    /**
     * The file's bytes in Base64 without line breaks, or "" when it cannot be read.
     */
    public static String imageToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            // NO_WRAP keeps the output on one line; the default flags insert a line break every 76
            // characters.
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The text of an assets file, or "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream; each chunk of up to 8192 bytes is copied by its
        // real length n.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A new file named prefix + time + suffix in folder (created when missing), or null when the
     * folder cannot be made.
     */
    public static File createFile(File folder, String prefix, String suffix) {
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The stamp goes down to the millisecond, so two calls in the same millisecond give the
        // same name; only the File object is made, not the file on disk.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date());
        return new File(folder, prefix + time + suffix);
    }
}
