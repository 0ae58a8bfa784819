/*
 * Stand-in for the BJCA signing SDK's fingerprint-signing state (cn.org.bjca.sdk.core.bean.FingerSignState),
 * written from the app's calls only: on and off, compared with equals().
 */
package cn.org.bjca.sdk.core.bean;

public enum FingerSignState {
    on, off
}
