/*
 * Receives payment results from the WeChat SDK and turns them into user feedback. The launching
 * intent, or a later one delivered to the running instance, goes to the shared IWXAPI, which calls
 * onResp. For pay responses a toast reports success, cancel or failure, and success also posts
 * EventBusMessage(2) on the default EventBus for its subscribers. Requests are only logged and
 * leave the activity open.
 */
package com.dordator.xzard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.data.models.eventmessage.EventBusMessage;
import com.dordator.xzard.utilities.share.WechatHelper;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryPage";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

        api = WechatHelper.getInstance().getApi(this);
        boolean isSuccess = api.handleIntent(getIntent(), this);
        Log.i(TAG, "onCreate,handleIntent,isSuccess:: " + isSuccess);

    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "BaseReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp,errCode=" + resp.errCode);
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // errCode 0 means success and -2 means the user cancelled; any other code, such as -1,
            // is shown as a failure.
            if (resp.errCode == 0) {
                ToastUtils.showCustomToast("支付成功", true);
                // 支付成功通知
                EventBus.getDefault().post(new EventBusMessage(2));

            } else if (resp.errCode == -2) {
                ToastUtils.showCustomToast("支付取消", true);
            } else {
                ToastUtils.showCustomToast("支付失败", true);
            }
        }
        // Closes after any response type, not only pay responses.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy,onReq=");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent,onReq=");
        // Makes getIntent() return the latest intent rather than the one that first launched the
        // activity.
        setIntent(intent);
        if (api != null)
            api.handleIntent(intent, this);
    }
}
