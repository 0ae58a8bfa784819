/*
 * Stand-in for RongCloud push's io.rong.push.notification.PushMessageReceiver (not served by any
 * registry here). Written from the app's subclass: a broadcast receiver told about push
 * notifications arriving and being tapped, and about a vendor channel's state. onReceive reads the
 * broadcast (actions below; extras "objectName", "pushContent", "targetId", "pushData", or
 * "pushType", "action", "resultCode") and calls the matching method. The stand-in IM sends no such
 * broadcasts itself: there is no push server.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_ARRIVED = "io.rong.push.stand_in.ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.stand_in.CLICKED";
    public static final String ACTION_THIRD_PARTY_STATE = "io.rong.push.stand_in.THIRD_PARTY_STATE";

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType,
                                                         PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                         PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        PushType type = null;
        String typeName = intent.getStringExtra("pushType");
        if (typeName != null) {
            try {
                type = PushType.valueOf(typeName);
            } catch (IllegalArgumentException ignored) {
                type = null;
            }
        }
        PushNotificationMessage message = new PushNotificationMessage(
                intent.getStringExtra("objectName"), intent.getStringExtra("pushContent"),
                intent.getStringExtra("targetId"), intent.getStringExtra("pushData"));
        switch (intent.getAction()) {
            case ACTION_ARRIVED:
                onNotificationMessageArrived(context, type, message);
                break;
            case ACTION_CLICKED:
                onNotificationMessageClicked(context, type, message);
                break;
            case ACTION_THIRD_PARTY_STATE:
                onThirdPartyPushState(type, intent.getStringExtra("action"),
                        intent.getLongExtra("resultCode", 0));
                break;
            default:
                break;
        }
    }
}
