/*
 * Handles Xiaomi push command results. For a successful "register" command, it takes the
 * registration id from the first command argument and reports it to ThirdPushManager and to Rong.
 * A failed or empty result reports an empty token to ThirdPushManager only.
 */
package com.dordator.xzard.workflow.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MiPushBroadcastReceiver;
import com.alibaba.sdk.android.push.register.ThirdPushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import io.rong.push.PushType;

import java.util.List;

public class MyMiMessageReceiver extends MiPushBroadcastReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The size checks give null instead of an exception when fewer arguments arrive; with a
        // single argument, cmdArg1 is set and cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Log.d("MPS:MiPushReceiver", "onReceiveRegisterResult command : " + command);
        String regId = null;
        // Commands other than "register" are ignored.
        if ("register".equals(command)) {
            Log.d("MPS:MiPushReceiver", "onReceiveRegisterResult result code: " + message.getResultCode() + "  success is: 0");
            // Only result code 0 counts as success; any other code leaves regId null.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
            Log.d("MPS:MiPushReceiver", "onReceiveRegisterResult regId:" + regId);
            if (!TextUtils.isEmpty(regId)) {
                ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.XIAOMI.thirdTokenKeyword, regId, "4.8.1");
                Log.i("MPS:MiPushReceiver", "report regId to rong,regId is :" + regId);
                PushUtils.reportTokenToRong(context, PushType.XIAOMI, regId);
            } else {
                ThirdPushManager.reportToken(context, ThirdPushManager.ThirdPushReportKeyword.XIAOMI.thirdTokenKeyword, "", "4.8.1");
            }
        }
    }
}
