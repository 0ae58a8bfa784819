package com.dordator.xzard.workflow;

import android.app.Application;

import com.dordator.base.common.dev.CrashHandler;
import com.dordator.base.common.dev.DevTools;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.utilities.share.WechatHelper;
import com.dordator.xzard.workflow.im.RongCloud;
import com.dordator.xzard.workflow.push.MyHuaweiRegister;
import com.dordator.xzard.workflow.push.MyOppoRegister;
import com.dordator.xzard.workflow.push.MyVivoRegister;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

/**
 * The application: keeps the instance the app reaches through getInstance() and the privacy
 * agreement flag; the third-party SDKs start only once the agreement is accepted.
 */
public class XzArdApp extends Application {

    private static final String KEY_AGREE_PRIVACY = "KEY_AGREE_PRIVACY";

    private static XzArdApp instance;

    public static XzArdApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DevTools.watchAppStatus(this);
        ToastUtils.initToast(this);
        MMKV.initialize(this);
        if (isAgreePrivacy()) {
            initThreeSDK();
        }
    }

    /**
     * Kept in the same preferences that JumpUtils.clearAppData clears and then sets again.
     */
    public static boolean isAgreePrivacy() {
        return SharedPreferenceUtils.getBoolean(KEY_AGREE_PRIVACY);
    }

    public static void setIsAgreePrivacy(boolean agree) {
        SharedPreferenceUtils.putBoolean(KEY_AGREE_PRIVACY, agree);
    }

    /**
     * Starts the third-party SDKs: crash logging and Bugly, WeChat, the IM (with its push
     * configuration), then the vendor push channels, which hand their tokens to the IM.
     */
    public void initThreeSDK() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        WechatHelper.getInstance().register(this);
        RongCloud.init(this);
        MyHuaweiRegister.register(this);
        MyOppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        MyVivoRegister.registerAsync(this);
    }
}
