/*
 * Builds a one-button alert from the fragment's arguments. Pressing OK dismisses the alert and
 * finishes the hosting activity.
 */
package com.dordator.xzard.workjava.zhibo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Error notice of the live screens: shows the "errorMsg" argument, and OK closes the screen.
 */
public class ErrorDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, or no "errorMsg" key, the message is null and the alert shows the
        // title alone.
        String errorMsg = getArguments() == null ? null : getArguments().getString("errorMsg");
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage(errorMsg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The fragment may no longer be attached when OK is pressed, so a null
                        // activity is skipped rather than finished.
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                })
                .create();
    }
}
