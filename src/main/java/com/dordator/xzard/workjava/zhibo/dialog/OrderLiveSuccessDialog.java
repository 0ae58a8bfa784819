/*
 * Shows a booking-success notice that back presses and outside touches cannot close, then closes
 * itself. show schedules message 1 on a Handler 1.5 s later, and handling it calls
 * ResultListener.refreshLive and then dismisses. onDismiss removes any pending message and drops
 * the handler, so after a dismissal a later show no longer schedules the automatic close. When
 * Apphelper.isTCM() is true, the logo image and the title color are swapped.
 */
package com.dordator.xzard.workjava.zhibo.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.utils.ResUtils;

public class OrderLiveSuccessDialog extends BaseDialogFragment{
    private OrderLiveInfoDialog.ResultListener resultListener;
    /**
     * Bound to the looper of the thread that creates the dialog; any message it handles triggers
     * the refresh and the close.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (resultListener != null){
                resultListener.refreshLive();
            }
            dismiss();
        }
    };

    public static OrderLiveSuccessDialog newInstance(Bundle bundle) {
        OrderLiveSuccessDialog imgPreviewDialog = new OrderLiveSuccessDialog();
        imgPreviewDialog.setArguments(bundle);
        return imgPreviewDialog;
    }
    public void setResultListener(OrderLiveInfoDialog.ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected int mainLayout() {
        return R.layout.order_live_success_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Set before the layout check, so the dialog stays non-cancelable even without a layout.
        setCancelable(false);
        if (layoutView == null){
            return;
        }
        if (Apphelper.isTCM()){
            ImageView imageViewLogo = layoutView.findViewById(R.id.image_view_logo);
            // The title id comes from the io.rong.imkit resource class rather than the app's own
            // R.
            TextView textView = layoutView.findViewById(io.rong.imkit.R.id.tv_title);
            imageViewLogo.setImageResource(R.mipmap.tcm_order_info_success);
            textView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
        }

    }

    public void show(FragmentManager fragmentManager){
        if(fragmentManager == null){
            return;
        }
        show(fragmentManager.beginTransaction(), "OrderLiveInfoDialog");
        //延迟1.5s后刷新直播并关闭对话框
        if (handler != null){
            // Skipped once onDismiss has cleared the handler.
            handler.sendEmptyMessageDelayed(1,1500);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (handler != null){
            handler.removeMessages(1);
            handler = null;
        }
    }
}
