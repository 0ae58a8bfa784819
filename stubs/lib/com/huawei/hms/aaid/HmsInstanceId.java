/*
 * Stand-in for Huawei HMS's com.huawei.hms.aaid.HmsInstanceId (not served by any registry here).
 * Written from the app's calls in MyHuaweiRegister. Tokens come from HMS Core, which exists only
 * on Huawei phones and never on the JVM: both getToken forms answer "" (no token).
 */
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context == null ? null : context.getApplicationContext());
    }

    public String getToken() {
        return "";
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
