/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.VivoBadgeReceiver (not served by any
 * registry here). Written from the app's call (MyVivoRegister registers it for
 * "msg.action.ACTION_MPM_MESSAGE_BOX_UNREAD"): shows the unread count of the broadcast (int extra
 * "count") as the launcher badge.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadger;

public class VivoBadgeReceiver extends BroadcastReceiver {

    public static final String EXTRA_COUNT = "count";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_COUNT)) {
            return;
        }
        ShortcutBadger.applyCount(context, Math.max(0, intent.getIntExtra(EXTRA_COUNT, 0)));
    }
}
