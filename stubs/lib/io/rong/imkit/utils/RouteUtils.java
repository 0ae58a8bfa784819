/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.utils.RouteUtils (not served by any registry here).
 * Written from the app's calls: the app registers its own ConversationActivity, and every route to
 * a conversation starts that activity with the extras "targetId" (read by the app), "ConversationType"
 * (ConversationType.getName()) and any extras of the given bundle. Without a registered activity
 * nothing is started and an error is logged.
 */
package io.rong.imkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.model.Conversation;

import java.util.EnumMap;
import java.util.Map;

public class RouteUtils {

    public static final String TARGET_ID = "targetId";
    public static final String CONVERSATION_TYPE = "ConversationType";
    public static final String TITLE = "title";

    public enum RongActivityType {
        ConversationActivity
    }

    private static final Map<RongActivityType, Class<? extends Activity>> ACTIVITIES =
            new EnumMap<>(RongActivityType.class);

    /** Forgets the registered activities (called by RongIM.init). */
    public static synchronized void reset() {
        ACTIVITIES.clear();
    }

    public static synchronized void registerActivity(RongActivityType type,
                                                     Class<? extends Activity> activityClass) {
        if (type != null && activityClass != null) {
            ACTIVITIES.put(type, activityClass);
        }
    }

    public static synchronized Class<? extends Activity> getActivity(RongActivityType type) {
        return ACTIVITIES.get(type);
    }

    public static void routeToConversationActivity(Context context,
                                                   Conversation.ConversationType type,
                                                   String targetId) {
        routeToConversationActivity(context, type, targetId, null);
    }

    public static void routeToConversationActivity(Context context,
                                                   Conversation.ConversationType type,
                                                   String targetId, Bundle bundle) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            Log.e("RouteUtils", "routeToConversationActivity: missing context, type or target id");
            return;
        }
        Class<? extends Activity> activity = getActivity(RongActivityType.ConversationActivity);
        if (activity == null) {
            Log.e("RouteUtils", "no conversation activity registered");
            return;
        }
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(TARGET_ID, targetId);
        intent.putExtra(CONVERSATION_TYPE, type.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
