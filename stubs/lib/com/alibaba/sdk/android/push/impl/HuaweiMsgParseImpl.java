/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.impl.HuaweiMsgParseImpl (not served by any
 * registry here). Written from the app's call ThirdPushManager.registerImpl(new HuaweiMsgParseImpl()):
 * the parser of the HUAWEI channel's messages.
 */
package com.alibaba.sdk.android.push.impl;

import com.alibaba.sdk.android.push.register.ThirdPushManager;

public class HuaweiMsgParseImpl extends BaseMsgParseImpl {

    @Override
    public ThirdPushManager.ThirdPushReportKeyword getChannel() {
        return ThirdPushManager.ThirdPushReportKeyword.HUAWEI;
    }
}
