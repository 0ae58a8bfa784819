/*
 * Stand-in for Aliyun push's com.alibaba.sdk.android.push.impl.VivoMsgParseImpl (not served by any
 * registry here). Written from the app's call ThirdPushManager.registerImpl(new VivoMsgParseImpl()):
 * the parser of the VIVO channel's messages.
 */
package com.alibaba.sdk.android.push.impl;

import com.alibaba.sdk.android.push.register.ThirdPushManager;

public class VivoMsgParseImpl extends BaseMsgParseImpl {

    @Override
    public ThirdPushManager.ThirdPushReportKeyword getChannel() {
        return ThirdPushManager.ThirdPushReportKeyword.VIVO;
    }
}
