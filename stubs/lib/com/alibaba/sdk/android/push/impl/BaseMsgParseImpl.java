/*
 * Part of the Aliyun push stand-in (no counterpart the app names): the base of the vendor channels'
 * message parsers that ThirdPushManager.registerImpl takes; each names its channel.
 */
package com.alibaba.sdk.android.push.impl;

import com.alibaba.sdk.android.push.register.ThirdPushManager;

public abstract class BaseMsgParseImpl {

    public abstract ThirdPushManager.ThirdPushReportKeyword getChannel();
}
