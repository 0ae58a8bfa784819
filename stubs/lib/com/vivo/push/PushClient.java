/*
 * Stand-in for the vivo push SDK's com.vivo.push.PushClient (not served by any registry here).
 * Written from the app's calls in MyVivoRegister. The vivo push service exists only on vivo phones
 * and never on the JVM: isSupport answers false, turning push on answers 101 (not supported) and
 * there is no regId; turning it off answers 0.
 */
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** State given to the listener when the device has no vivo push service. */
    public static final int STATE_NOT_SUPPORT = 101;

    private static PushClient instance;
    private boolean initialized;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORT);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public String getRegId() {
        return null;
    }
}
