/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.impl.OppoMsgParseImpl (not served by any
 * registry here). Written from the app's call ThirdPushManager.registerImpl(new OppoMsgParseImpl()):
 * the parser of the OPPO channel's messages.
 */
package com.alibaba.sdk.android.push.impl;

import com.alibaba.sdk.android.push.register.ThirdPushManager;

public class OppoMsgParseImpl extends BaseMsgParseImpl {

    @Override
    public ThirdPushManager.ThirdPushReportKeyword getChannel() {
        return ThirdPushManager.ThirdPushReportKeyword.OPPO;
    }
}
