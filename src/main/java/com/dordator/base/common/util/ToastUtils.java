/*
 * Shows short on-screen messages, posting every display to the main thread through
 * ThreadPoolManager.uiThread so callers on any thread can use it. Plain text goes to the
 * com.hjq.toast library, which initToast must set up with the Application before show is used.
 * showNormalToast reuses one Toast held by a Singleton and borrows the library's view, while
 * showCustomToast builds a new Toast from an inflated layout on each call; both center the
 * message.
 */
package com.dordator.base.common.util;

import android.app.Application;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dordator.base.R;
import com.dordator.base.internal.Platform;
import com.dordator.base.internal.Singleton;
import com.dordator.base.internal.ThreadPoolManager;

/**
 * desc   : Toast 统一管理类
 */
public final class ToastUtils {

    /**
     * Shared Toast for showNormalToast; create builds it from the platform context with empty text
     * and short duration, and the text is put on the view later.
     */
    private static final Singleton<Toast> sToastSingleton = new Singleton<Toast>() {
        @Override
        protected Toast create() {
            return Toast.makeText(Platform.getContext(), "", Toast.LENGTH_SHORT);
        }
    };

    public static void initToast(final Application application) {
        com.hjq.toast.ToastUtils.init(application);
    }

    public static void show(int rsId) {
        show(Platform.getString(rsId));
    }

    public static void show(final String text) {
        // Null or empty text is dropped here, before anything is posted to the main thread.
        if (TextUtils.isEmpty(text)) return;
        ThreadPoolManager.uiThread(new Runnable() {
            @Override
            public void run() {
                com.hjq.toast.ToastUtils.show(text);
            }
        });
    }

    /**
     * Delegates to show, so the duration is whatever the library uses for show.
     */
    public static void showLongToast(final String text) {
        show(text);
    }

    public static void showNormalToast(final String text) {
        ThreadPoolManager.uiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = sToastSingleton.get();
                View view = com.hjq.toast.ToastUtils.getView();
                // The text is set only when the library's view is a TextView; any other view is
                // shown with its existing content.
                if (view instanceof TextView) ((TextView) view).setText(text);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * 显示自定义Toast
     *
     * @param text     内容文本
     */
    public static void showCustomToast(final String text, final boolean isLength) {
        if (TextUtils.isEmpty(text)) return;
        ThreadPoolManager.uiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(Platform.getContext(), "", Toast.LENGTH_SHORT);
            View toastView = LayoutInflater.from(Platform.getContext()).inflate(R.layout.toast_layout, null);
            // If the root of toast_layout is not a TextView, the runnable returns and nothing is
            // shown.
            if (!(toastView instanceof TextView)) return;
            TextView tipView = (TextView) toastView;
            tipView.setText(text);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            }
        });
    }

}
