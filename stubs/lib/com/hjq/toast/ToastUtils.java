/*
 * Stand-in for hjq ToastUtils (com.hjq.toast.ToastUtils), written from the app's calls only:
 * init(Application) prepares one toast view (a rounded dark TextView built in code) and show puts
 * the text into it and shows it in an android.widget.Toast, on the main thread. getView() returns
 * that view, holding the last text shown.
 */
package com.hjq.toast;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;
    private static TextView toastView;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
        float density = app.getResources().getDisplayMetrics().density;
        TextView view = new TextView(app);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int padH = (int) (24 * density);
        int padV = (int) (16 * density);
        view.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB3000000);
        background.setCornerRadius(10 * density);
        view.setBackground(background);
        toastView = view;
    }

    public static void show(final CharSequence text) {
        checkInit();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast != null) toast.cancel();
        toastView.setText(text);
        // A view can only be in one toast window at a time, so each toast gets it afresh.
        toast = new Toast(application);
        toast.setDuration(text != null && text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastView);
        toast.show();
    }

    /** The toast view, with the last text shown. */
    public static View getView() {
        checkInit();
        return toastView;
    }

    private static void checkInit() {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
    }
}
