/*
 * Shows a one-button reminder whose title, content and type are stored as fragment arguments by
 * getInstance, while the result listener lives only in a field set by setDialogListener. initView
 * reads the arguments, binds the views from layoutView and fills in any non-empty texts. It
 * colours part of the content when type is "1" and applies the alternate look when
 * Apphelper.isTCM() is true. The confirm tap then goes to onClick.
 */
package com.dordator.xzard.workjava.dialog;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

/**
 * 温和的提醒弹窗
 */
public class ModerateDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView titleTextView;
    private TextView contentTextView;
    private String title;
    private String content;
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String TYPE = "type";
    /**
     * Only the string "1" turns on the coloured middle of the content. Null, which the
     * two-argument getInstance passes, or any other value shows the content plain.
     */
    private String type;

    /**
     * totallayout
     */
    private LinearLayout totalLayout;
    /**
     * 弹窗的确定按钮
     */
    private Button confirmButton;

    private DialogResultListener resultListener;

    /**
     * Values go into the arguments Bundle rather than fields because the framework restores
     * arguments when it re-creates the fragment; null values are stored and read back as null.
     */
    public static ModerateDialog getInstance(String title, String content, String type) {
        ModerateDialog dialog = new ModerateDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(CONTENT, content);
        bundle.putString(TYPE, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static ModerateDialog getInstance(String title, String content) {
        return getInstance(title, content, null);
    }


    /**
     * The listener is not kept in the arguments, so a re-created dialog has none and the confirm
     * tap then only dismisses.
     */
    public void setDialogListener(DialogResultListener resultListener) {
        this.resultListener = resultListener;
    }


    @Override
    protected int mainLayout() {
        return R.layout.moderate_dialog_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without the base class's layoutView there is nothing to bind, so the view fields stay
        // unset.
        if (layoutView == null) {
            return;
        }
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
            content = getArguments().getString(CONTENT);
            type = getArguments().getString(TYPE);
        }
        titleTextView = layoutView.findViewById(R.id.title);
        contentTextView = layoutView.findViewById(R.id.content);
        totalLayout = layoutView.findViewById(R.id.totallayout);
        confirmButton = layoutView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);


        // Null or empty texts leave whatever the layout already shows.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            if ("1".equals(type)) {
                // 高亮内容中间部分（去掉前 7 个和后 3 个字符）
                SpannableString spannableString = new SpannableString(content);
                ForegroundColorSpan textColor = new ForegroundColorSpan(Platform.getColor(R.color.color_c53a3b));
                // For a 12-character content the span runs from index 7 to 9, colouring characters
                // 7 and 8. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would
                // take the colour, but text inserted at its start would not.
                spannableString.setSpan(textColor, 7, spannableString.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                contentTextView.setText(spannableString);
            } else {
                contentTextView.setText(content);
            }

        }
        // Runs after the texts are set and changes only the backgrounds and the title colour; the
        // content keeps the layout's colour.
        if (Apphelper.isTCM()) {
            totalLayout.setBackgroundResource(R.drawable.tcm_drugs_tip_bg);
            titleTextView.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
            confirmButton.setBackgroundResource(R.drawable.shape_ddaf67_5_radius);
        }

    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Confirm tells the listener, when one is set, and closes the dialog.
        if (view.getId() == R.id.btn_confirm) {
            if (resultListener != null) {
                resultListener.confirm();
            }
            dismiss();
        }
    }
}
