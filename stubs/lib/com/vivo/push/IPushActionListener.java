/*
 * Stand-in for the vivo push SDK's com.vivo.push.IPushActionListener (not served by any registry
 * here). Written from the app's implementations in MyVivoRegister: the state answer of
 * PushClient.turnOnPush / turnOffPush (0 = success).
 */
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
