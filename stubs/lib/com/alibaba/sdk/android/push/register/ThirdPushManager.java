/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.register.ThirdPushManager (not served by
 * any registry here). Written from the app's calls: the vendor channels register their message
 * parsers and report their device tokens. The stand-in keeps the parsers and the latest token per
 * channel in memory and sends nothing anywhere.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.impl.BaseMsgParseImpl;

import java.util.HashMap;
import java.util.Map;

public class ThirdPushManager {

    private static final String TAG = "MPS:ThirdPushManager";
    private static final Map<ThirdPushReportKeyword, BaseMsgParseImpl> PARSERS = new HashMap<>();
    private static final Map<String, String> TOKENS = new HashMap<>();

    public enum ThirdPushReportKeyword {
        HUAWEI("HW_TOKEN"),
        XIAOMI("MI_TOKEN"),
        OPPO("OPPO_TOKEN"),
        VIVO("VIVO_TOKEN");

        public final String thirdTokenKeyword;

        ThirdPushReportKeyword(String thirdTokenKeyword) {
            this.thirdTokenKeyword = thirdTokenKeyword;
        }
    }

    public static synchronized void registerImpl(BaseMsgParseImpl impl) {
        if (impl != null) {
            PARSERS.put(impl.getChannel(), impl);
        }
    }

    /** Keeps the channel's token (an empty token clears it). */
    public static synchronized void reportToken(Context context, String keyword, String token, String version) {
        Log.i(TAG, "reportToken " + keyword + " version " + version + " token " + token);
        if (token == null || token.isEmpty()) {
            TOKENS.remove(keyword);
        } else {
            TOKENS.put(keyword, token);
        }
    }
}
