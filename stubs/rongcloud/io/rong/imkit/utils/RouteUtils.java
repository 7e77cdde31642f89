// Stand-in for RongCloud IM (io.rong.imkit.utils): starts the app's registered chat screens and web pages.
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.model.Conversation;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public class RouteUtils {
    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES = new EnumMap<>(RongActivityType.class);

    public enum RongActivityType { ConversationListActivity, ConversationActivity }

    public static void registerActivity(RongActivityType type, Class<? extends Activity> activity) {
        ACTIVITIES.put(type, activity);
    }

    /** Extras: "targetId", and "ConversationType" as the type's name in lower case. */
    public static void routeToConversationActivity(Context context, Conversation.ConversationType type, String targetId) {
        Class<? extends Activity> activity = ACTIVITIES.get(RongActivityType.ConversationActivity);
        // Here an unregistered type does nothing, while the real RouteUtils falls back to the
        // kit's own conversation screen.
        if (activity == null) return;
        Intent intent = new Intent(context, activity);
        intent.putExtra("targetId", targetId);
        intent.putExtra("ConversationType", type.name().toLowerCase(Locale.US));
        start(context, intent);
    }

    /** Extra: "title". */
    public static void routeToConversationListActivity(Context context, String title) {
        Class<? extends Activity> activity = ACTIVITIES.get(RongActivityType.ConversationListActivity);
        if (activity == null) return;
        start(context, new Intent(context, activity).putExtra("title", title));
    }

    public static void routeToWebActivity(Context context, String url) {
        // Here any viewer app opens the URL, while the real one starts the kit's own web screen.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
