/*
 * Asks for confirmation before ending a live stream or leaving as audience, with texts chosen by
 * the TYPE argument. LIVE and AUDIENCE show different messages and both label the confirm button
 * live_end; other types keep the layout's texts. initView fills the texts and reads IS_LAND.
 * initVoid forwards confirm and cancel clicks to a DialogResultListener set earlier through
 * setDialogResultListener. No click here dismisses the dialog.
 */
package com.dordator.xzard.workjava.zhibo.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

public class QuitLiveDialog extends BaseDialogFragment {
    public static final String TYPE = "type";
    public static final String MESSAGE = "title";
    public static final String LIVE = "live";
    public static final String AUDIENCE = "audience";
    public static final String IS_LAND = "isLand";

    private TextView confirmTextView;
    private TextView cancleTextView;
    private TextView messageTextView;
    /**
     * Must be set before initVoid runs, otherwise neither button gets a click handler.
     */
    private DialogResultListener dialogResultListener;

    /**
     * Reported through isLand(); it stays false unless the IS_LAND argument is true.
     */
    private boolean isLand = false;

    public static QuitLiveDialog newInstance(Bundle bundle) {
        QuitLiveDialog imgPreviewDialog = new QuitLiveDialog();
        imgPreviewDialog.setArguments(bundle);
        return imgPreviewDialog;
    }

    @Override
    protected int mainLayout() {
        return R.layout.quit_live_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        if(layoutView == null){
            return;
        }
        confirmTextView = layoutView.findViewById(R.id.confirm);
        cancleTextView = layoutView.findViewById(R.id.cancle);
        messageTextView = layoutView.findViewById(R.id.message_text);

        if(getArguments() != null){
            Bundle bundle = getArguments();
            String type = bundle.getString(TYPE);
            // A missing IS_LAND key reads as false.
            isLand = bundle.getBoolean(IS_LAND);

            // The cancel button keeps its layout text for every type.
            if(LIVE.equals(type)){
                messageTextView.setText(ResUtils.getString(R.string.quit_live_tip));
                confirmTextView.setText(ResUtils.getString(R.string.live_end));
            }else if(AUDIENCE.equals(type)){
                messageTextView.setText(ResUtils.getString(R.string.quit_watch));
                confirmTextView.setText(ResUtils.getString(R.string.live_end));
            }
        }
    }

    @Override
    protected void initVoid() {
        super.initVoid();
        // Missing views after a failed layout, or a missing listener, leave both buttons without
        // handlers.
        if(confirmTextView == null || cancleTextView == null || dialogResultListener == null){
            return;
        }

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogResultListener.confirm();
            }
        });

        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogResultListener.cancle();
            }
        });
    }

    @Override
    public boolean isLand() {
        return isLand;
    }

    public void setDialogResultListener(DialogResultListener dialogResultListener) {
        this.dialogResultListener = dialogResultListener;
    }

    /**
     * A null manager is ignored; the tag is the same one several dialogs in this package use.
     */
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        show(fragmentManager.beginTransaction(), "OrderLiveInfoDialog");
    }

}
