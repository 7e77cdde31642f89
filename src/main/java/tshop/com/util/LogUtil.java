/*
 * Writes a JSON body to the debug log, indented by two spaces, falling back to the text as given.
 */
package tshop.com.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {

    /**
     * Logs a JSON text indented, under a header line (e.g. the request URL).
     */
    public static void printJson(String tag, String json, String header) {
        String message;
        try {
            String text = json.trim();
            // Only the first non-blank character picks the parser; text starting with neither
            // bracket is logged trimmed, and malformed JSON is logged untrimmed from the catch.
            if (text.startsWith("{")) {
                message = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                message = new JSONArray(text).toString(2);
            } else {
                message = text;
            }
        } catch (JSONException e) {
            message = json;
        }
        Log.d(tag, "╔═══ " + header + "\n" + message + "\n╚═══");
    }
}
