/*
 * Shows a two-button reminder with an optional close icon. The six-argument getInstance stores
 * title, content, type, both button labels and the close flag as fragment arguments, and the
 * shorter overloads call it with null labels and false. initView copies the arguments into fields,
 * binds and wires the buttons and icon, fills in non-empty texts and applies the alternate look
 * when Apphelper.isTCM() is true. onClick forwards left and right taps to the listener set by
 * setDialogListener, if there is one, and each of the three handled taps dismisses the dialog.
 */
package com.dordator.xzard.workjava.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

/**
 * 普通的双按钮提醒弹窗弹窗
 */
public class NormalTipDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleTextView;
    private TextView contentTextView;
    private String title;
    private String content;
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String TYPE = "type";
    private static final String Left_BUTTON_TEXT = "leftButtonText";
    private static final String RIGHT_BUTTON_TEXT = "rightButtonText";
    private static final String IS_SHOW_CLOSE = "isShowClose";
    private String type;

    /**
     * totallayout
     */
    private LinearLayout totalLayout;

    /**
     * 左按钮
     */
    private Button cancelButton;
    /**
     * 右按钮
     */
    private Button confirmButton;

    /**
     * 左按钮文字
     */
    private String leftButtonText;
    /**
     * 右按钮文字
     */
    private String rightButtonText;

    /**
     * 是否显示关闭按钮
     */
    private boolean isShowClose;
    /**
     * Set only through setDialogListener and never saved in the arguments; when it is null, both
     * buttons still dismiss the dialog but report nothing.
     */
    private DialogResultListener resultListener;
    /**
     * Its tap only dismisses, so the listener hears neither cancle nor confirm when the dialog is
     * closed this way.
     */
    private ImageView ivClose;

    /**
     * @param title           弹窗标题
     * @param content         弹窗内容
     * @param type            弹窗类型
     * @param leftButtonText  左按钮文字
     * @param rightButtonText 右按钮文字
     * @param isShowClose     是否显示关闭按钮
     */
    public static NormalTipDialog getInstance(String title, String content, String type, String leftButtonText, String rightButtonText, boolean isShowClose) {
        NormalTipDialog dialog = new NormalTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(CONTENT, content);
        bundle.putString(TYPE, type);
        bundle.putString(Left_BUTTON_TEXT, leftButtonText);
        bundle.putString(RIGHT_BUTTON_TEXT, rightButtonText);
        bundle.putBoolean(IS_SHOW_CLOSE, isShowClose);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Keeps the type but uses the layout's button labels and hides the close icon.
     */
    public static NormalTipDialog getInstance(String title, String content, String type) {
        return getInstance(title, content, type, null, null, false);
    }

    /**
     * Same as above with a null type as well.
     */
    public static NormalTipDialog getInstance(String title, String content) {
        return getInstance(title, content, null, null, null, false);
    }


    public void setDialogListener(DialogResultListener resultListener) {
        this.resultListener = resultListener;
    }


    @Override
    protected int mainLayout() {
        return R.layout.normal_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
            content = getArguments().getString(CONTENT);
            type = getArguments().getString(TYPE);
            leftButtonText = getArguments().getString(Left_BUTTON_TEXT);
            rightButtonText = getArguments().getString(RIGHT_BUTTON_TEXT);
            // getBoolean returns false when the key is missing, so the close icon stays hidden
            // unless true was passed.
            isShowClose = getArguments().getBoolean(IS_SHOW_CLOSE);
        }
        titleTextView = layoutView.findViewById(R.id.title);
        contentTextView = layoutView.findViewById(R.id.content);
        cancelButton = layoutView.findViewById(R.id.tv_cancle);
        confirmButton = layoutView.findViewById(R.id.tv_confirm);
        totalLayout = layoutView.findViewById(R.id.totallayout);
        ivClose = layoutView.findViewById(R.id.close_iv);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        ViewUitls.setViewVisible(ivClose, isShowClose);

        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
        }

        // Null or empty labels, as the shorter getInstance overloads pass, leave the button text
        // from the layout.
        if (!TextUtils.isEmpty(leftButtonText)) {
            cancelButton.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            confirmButton.setText(rightButtonText);
        }
        // Besides the backgrounds, the left button takes the title's colour for its text; the
        // content text keeps the layout's colour.
        if (Apphelper.isTCM()) {
            totalLayout.setBackgroundResource(R.drawable.tcm_drugs_tip_bg);
            titleTextView.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
            titleTextView.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
            cancelButton.setBackgroundResource(R.drawable.shape_ddaf67_5_solid_only_radius);
            cancelButton.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
            confirmButton.setBackgroundResource(R.drawable.shape_ddaf67_5_radius);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // The left and right buttons report cancle and confirm respectively. The listener is
        // optional, and the dialog closes in either case.
        if (view.getId() == R.id.tv_cancle) {
            if (resultListener != null) {
                resultListener.cancle();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_confirm) {
            if (resultListener != null) {
                resultListener.confirm();
            }
            dismiss();
        } else if (view.getId() == R.id.close_iv) {
            dismiss();
        }
    }
}
