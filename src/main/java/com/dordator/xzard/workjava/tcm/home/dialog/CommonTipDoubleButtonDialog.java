/*
 * Shows a non-cancelable confirmation dialog with a title, a message and two buttons, configured
 * entirely through fragment arguments. getInstance packs the strings and the title flag into a
 * Bundle so they survive recreation. initView looks up the views and wires the buttons; initData
 * then reads the Bundle and overwrites only the texts that are non-empty, otherwise leaving the
 * layout defaults. The result goes to a DialogResultListener set after construction, and each
 * button closes the dialog after the listener has been told.
 */
package com.dordator.xzard.workjava.tcm.home.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.R;

public class CommonTipDoubleButtonDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView cancleView;
    private TextView confirmView;
    private LinearLayout titleLayout;
    /**
     * Bundle keys shared by getInstance and initData; changing one side alone makes initData read
     * null or false.
     */
    private static final String TITLE_STR = "titleStr";
    private static final String CONTENT = "content";
    private static final String CANCLE_STR = "cancleStr";
    private static final String CONFIRM_STR = "confirmStr";
    private static final String IS_SHOW_TITLE = "isShowTitle";
    private DialogResultListener dialogResultListener;

    public static CommonTipDoubleButtonDialog getInstance(String title , String content , String cancleStr , String confirmStr){
        // The short form always shows the title.
        return getInstance(title,true,content,cancleStr,confirmStr);
    }

    public static CommonTipDoubleButtonDialog getInstance(String title , boolean isShowTitle, String content , String cancleStr , String confirmStr){

        CommonTipDoubleButtonDialog commonTipDoubleButtonDialog = new CommonTipDoubleButtonDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_STR,title);
        bundle.putBoolean(IS_SHOW_TITLE,isShowTitle);
        bundle.putString(CONTENT,content);
        bundle.putString(CANCLE_STR,cancleStr);
        bundle.putString(CONFIRM_STR,confirmStr);
        commonTipDoubleButtonDialog.setArguments(bundle);

        return commonTipDoubleButtonDialog;
    }

    public void setDialogResultListener( DialogResultListener dialogResultListener) {
        this.dialogResultListener = dialogResultListener;
    }

    @Override
    protected double widthprecent() {
        return 0.8;
    }

    @Override
    protected int mainLayout() {
        return com.dordator.xzard.R.layout.common_tip_double_layout;
    }

    @Override
    protected void initView() {
        super.initView();

        if(layoutView == null){
            return;
        }

        // The title and content ids come from the imported io.rong.imkit R class, while the
        // buttons and the title layout use the app's own R.
        titleView = layoutView.findViewById(R.id.tv_title);
        contentView = layoutView.findViewById(R.id.tv_content);
        cancleView = layoutView.findViewById(com.dordator.xzard.R.id.tv_cancle);
        confirmView = layoutView.findViewById(com.dordator.xzard.R.id.tv_confirm);
        titleLayout = layoutView.findViewById(com.dordator.xzard.R.id.title_layout);

        cancleView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Back presses and outside taps no longer close the dialog, so the buttons in onClick are
        // the only way out.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        super.initData();

        if(getArguments() == null){
            return;
        }

        String content = getArguments().getString(CONTENT);
        String cancleStr = getArguments().getString(CANCLE_STR);
        String confirmStr = getArguments().getString(CONFIRM_STR);
        String title = getArguments().getString(TITLE_STR);
        boolean isShowTitle = getArguments().getBoolean(IS_SHOW_TITLE);

        // Null or empty strings are skipped so the layout's default text stays; passing null as
        // cancleStr keeps the default cancel label.
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }

        if(!TextUtils.isEmpty(cancleStr)){
            cancleView.setText(cancleStr);
        }

        if(!TextUtils.isEmpty(confirmStr)){
            confirmView.setText(confirmStr);
        }

        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        // Visibility of the title block follows the flag alone; a shown title with empty text
        // keeps the layout's default title.
        ViewUitls.setViewVisible(titleLayout,isShowTitle);
    }

    @Override
    public void onClick(View view) {
        // With no listener set (a dialog recreated after rotation), both buttons only close the
        // dialog, which is not cancelable otherwise.
        if(view == null){
            return;
        }
        if(dialogResultListener == null){
            dismiss();
            return;
        }

        // Clicks from any other view are ignored and leave the dialog open.
        if(view.getId() == com.dordator.xzard.R.id.tv_cancle){
            dialogResultListener.cancle();
            dismiss();
        }else if(view.getId() == com.dordator.xzard.R.id.tv_confirm){
            dialogResultListener.confirm();
            dismiss();
        }
    }
}
