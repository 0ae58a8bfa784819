/*
 * Shows the 连麦 confirm/cancel prompt, with texts chosen by the TYPE argument. ANCHOR shows the
 * given user name highlighted, uses accept/reject buttons and reveals the extra textView. AUDIENCE
 * asks whether to join and QUIT_LIAN_MAI asks whether to quit, both with yes/no and the extra view
 * hidden. initView fills the views from the arguments, and initVoid wires both buttons to a
 * DialogResultListener, which has to be set through setCallResultListener before initVoid runs.
 * Clicks only forward to the listener; nothing here dismisses the dialog.
 */
package com.dordator.xzard.workjava.zhibo.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

/**
 * 连麦对话框
 */
public class LianMaiDialog extends BaseDialogFragment {
    /**
     * Argument keys and the three TYPE values initView recognises; any other type, or none, leaves
     * the button and message texts as the layout defines them.
     */
    public static final String TYPE = "type";
    public static final String ANCHOR = "anchor";
    public static final String AUDIENCE = "audience";
    public static final String QUIT_LIAN_MAI = "quit_lian_mai";
    public static final String USER_NAME = "userName";
    public static final String IS_LAND = "isLand";

    /**
     * Receives confirm and cancel clicks; if it is still null when initVoid runs, neither button
     * gets a click handler.
     */
    private DialogResultListener callResultListener;
    private TextView confirmTextView;
    private TextView textView;
    private TextView cancleTextView;
    private TextView messageTextView;

    private static final String TAG = "LianMaiDialog";
    /**
     * Filled from the IS_LAND argument, defaulting to false, and reported through isLand().
     */
    private boolean isLand = false;

    public static LianMaiDialog newInstance(Bundle bundle) {
        LianMaiDialog imgPreviewDialog = new LianMaiDialog();
        imgPreviewDialog.setArguments(bundle);
        return imgPreviewDialog;
    }

    @Override
    protected int mainLayout() {
        return R.layout.lian_mai_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        // Without an inflated layout the views stay null, so initVoid later skips wiring the
        // buttons as well.
        if(layoutView == null){
            return;
        }

        confirmTextView = layoutView.findViewById(R.id.confirm);
        cancleTextView = layoutView.findViewById(R.id.cancle);
        messageTextView = layoutView.findViewById(R.id.tv_lianmai);
        textView = layoutView.findViewById(R.id.textView);

        if(getArguments() != null){
            Bundle bundle = getArguments();
            String type = bundle.getString(TYPE);
            isLand = bundle.getBoolean(IS_LAND,false);

            if(ANCHOR.equals(type)){
                String userName = bundle.getString(USER_NAME);
                // messageTextView is already bound at this point, so setPushName can write the
                // highlighted name; a null or empty name leaves the layout's message text.
                setPushName(userName);
                confirmTextView.setText(ResUtils.getString(R.string.accept));
                cancleTextView.setText(ResUtils.getString(R.string.reject));
                ViewUitls.setViewVisible(textView,true);
            }else if(AUDIENCE.equals(type)){
                messageTextView.setText(ResUtils.getString(R.string.is_lianmai));
                confirmTextView.setText(ResUtils.getString(R.string.yes));
                cancleTextView.setText(ResUtils.getString(R.string.no));

                ViewUitls.setViewVisible(textView,false);
            }else if(QUIT_LIAN_MAI.equals(type)){
                messageTextView.setText(ResUtils.getString(R.string.live_quit_lian_mai));
                confirmTextView.setText(ResUtils.getString(R.string.yes));
                cancleTextView.setText(ResUtils.getString(R.string.no));

                ViewUitls.setViewVisible(textView,false);
            }
        }

        // 点击空白区域不能退出
        setCancelable(false);
    }

    @Override
    protected void initVoid() {
        super.initVoid();
        // All three must be present, otherwise the buttons stay inert. The handlers only forward
        // to the listener, so closing the dialog is left to it.
        if(confirmTextView == null || cancleTextView == null || callResultListener == null){
            return;
        }

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResultListener.confirm();
            }
        });
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callResultListener.cancle();
            }
        });
    }

    @Override
    public boolean isLand() {
        return isLand;
    }

    /**
     * 设置推流主播名称
     */
    public void setPushName(String name) {
        // Does nothing when the name is empty or before initView has bound messageTextView. The
        // name is put into the lianmai_tip format, and the span colors the first name.length()
        // characters of the result with color_29C5A2; e.g. name "Li" colors characters 0 and 1.
        if (!TextUtils.isEmpty(name) && messageTextView != null) {
            String userName = String.format(Platform.getString(R.string.lianmai_tip), name);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.color_29C5A2));

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(userName);
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageTextView.setText(spannableStringBuilder);
        }

    }

    /**
     * 设置回调
     */
    public void setCallResultListener(DialogResultListener callResultListener) {
        this.callResultListener = callResultListener;
    }


    /**
     * A null manager is ignored; the dialog is added under the tag "OrderLiveInfoDialog", the same
     * tag OrderLiveInfoDialog, OrderLiveSuccessDialog and QuitLiveDialog use.
     */
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        show(fragmentManager.beginTransaction(), "OrderLiveInfoDialog");
    }
}
