/*
 * Shows a dialog with no title on a transparent window, pointing the doctor to notification
 * settings. open builds a settings intent for the running Android version, starts it in a new task
 * and dismisses the dialog.
 */
package com.dordator.xzard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import com.dordator.xzard.R;

import butterknife.ButterKnife;

/**
 * 开启推送通知提醒弹窗
 * Asks the doctor to turn on notifications. 去开启 opens this app's notification settings (the app
 * details page before Android 8), the close icon only closes.
 */
public class PushTipDialog extends Dialog {

    public PushTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws when a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.push_tip_dialog_layout);
        if (getWindow() != null) {
            // The transparent window background lets the layout's own shape show without the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Binds only after the content view exists, so the layout's views can be found.
        ButterKnife.bind(this);
    }

    void close() {
        dismiss();
    }

    void open() {
        Context context = getContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Needed because the dialog's context may not be an Activity, and starting an activity
        // from such a context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dismiss();
    }
}
