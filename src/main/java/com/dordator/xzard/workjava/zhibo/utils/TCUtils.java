package com.dordator.xzard.workjava.zhibo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Locale;

/**
 * Helpers of the live screens.
 */
public class TCUtils {

    /**
     * The text cut to maxLength characters with "..." after it; null gives "".
     */
    public static String getLimitString(String source, int maxLength) {
        if (source == null) {
            return "";
        }
        if (source.length() <= maxLength) {
            return source;
        }
        return source.substring(0, maxLength) + "...";
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String formattedTime(long second) {
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * The account was logged in on another device: tells the user, and OK leaves for the login
     * page.
     */
    public static void showKickOut(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您的账号已在其他地方登录，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        JumpUtils.jumpLoginPage(activity);
                        activity.finish();
                    }
                })
                .show();
    }
}
