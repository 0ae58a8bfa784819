package com.dordator.xzard.workflow;

import android.app.Application;

import com.dordator.base.common.dev.DevTools;
import com.dordator.base.common.util.SharedPreferenceUtils;
import com.dordator.base.common.util.ToastUtils;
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
     * Starts the third-party SDKs.
     */
    public void initThreeSDK() {
    }
}
