/*
 * Receives callbacks from the WeChat SDK for this app. The launching intent, and any later one
 * delivered to the running instance, is handed to the shared IWXAPI, which calls back onReq or
 * onResp on this activity. Each callback only logs and then closes the activity, so it serves as a
 * brief hop back into the app.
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
import com.dordator.xzard.utilities.share.WechatHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "WXEntryPage";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WechatHelper.getInstance().getApi(this);
        // handleIntent dispatches to onReq or onResp on this object; the returned flag is only
        // logged.
        boolean handled = api.handleIntent(getIntent(), this);
        Log.i(TAG, "onCreate,handleIntent,handled:: " + handled);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq:: ");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "transaction:: " + baseResp.transaction

                + "  errorCode:: " + baseResp.errCode +
                " message:: " + baseResp.errStr);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api != null)
            api.handleIntent(intent, this);
    }
}
