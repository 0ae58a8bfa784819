/*
 * Stand-in for RongCloud push's io.rong.push.PushType (not served by any registry here). Written
 * from the app's calls: the vendor push channels whose tokens the app reports.
 */
package io.rong.push;

public enum PushType {
    HUAWEI,
    XIAOMI,
    OPPO,
    VIVO
}
