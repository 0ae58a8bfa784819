/*
 * Stand-in for RongCloud push's io.rong.push.RongPushClient (not served by any registry here).
 * Written from the app's call: keeps the push configuration; nothing is contacted.
 */
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {

    private static volatile PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }
}
