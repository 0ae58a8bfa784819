/*
 * Stand-in for RongCloud push's io.rong.push.PushManager (not served by any registry here). Written
 * from the app's call: a vendor channel reports its device token. The stand-in keeps the latest
 * token per channel in memory (a channel not enabled in the push config is refused); it sends the
 * token nowhere.
 */
package io.rong.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.rong.push.pushconfig.PushConfig;

import java.util.EnumMap;
import java.util.Map;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private final Map<PushType, String> tokens = new EnumMap<>(PushType.class);

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onReceiveToken(Context context, PushType type, String token) {
        if (type == null || TextUtils.isEmpty(token)) {
            return;
        }
        PushConfig config = RongPushClient.getPushConfig();
        if (config != null && !config.isEnabled(type)) {
            Log.w("PushManager", type + " push is not enabled; token ignored");
            return;
        }
        tokens.put(type, token);
    }

    public synchronized String getToken(PushType type) {
        return tokens.get(type);
    }
}
