/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.MiPushBroadcastReceiver (not served by
 * any registry here). Written from the app's subclass (MyMiMessageReceiver): receives the Xiaomi
 * push channel's command results. The Xiaomi service never runs on the JVM; a broadcast carrying a
 * MiPushCommandMessage under "key_command" is handed to onReceiveRegisterResult.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class MiPushBroadcastReceiver extends BroadcastReceiver {

    public static final String KEY_COMMAND = "key_command";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent == null ? null : intent.getSerializableExtra(KEY_COMMAND);
        if (message instanceof MiPushCommandMessage) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
