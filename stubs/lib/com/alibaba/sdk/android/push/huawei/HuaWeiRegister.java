/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.huawei.HuaWeiRegister (not served by any
 * registry here). Written from the app's use: whether the Huawei channel registers as an extra
 * channel (set by the app's own register, read in its log).
 */
package com.alibaba.sdk.android.push.huawei;

public class HuaWeiRegister {

    public static boolean isChannelRegister = false;
}
