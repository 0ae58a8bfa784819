/*
 * A cancelable dialog that lets the user pick one of two options, "男" or "女", and reports the pick
 * back. getInstance stores the current value in the arguments bundle. initView looks up the two
 * option rows with their icons and labels and attaches this class as their click handler. initVoid
 * reads the stored value back and styles the rows to match; it uses the views that initView found,
 * so initView must have run first. A tap on a row passes that row's value to the listener from
 * setSingleClickListener and then closes the dialog.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;

public class SexSelectDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Bundle key under which getInstance stores the preselected value and initVoid reads it back.
     */
    private static final String SEX = "sex";

    private LinearLayout manLayout;
    private LinearLayout womanLayout;
    private ImageView manIcon;
    private ImageView womanIcon;
    private TextView manTextView;
    private TextView womanTextView;

    private SingleClickListener singleClickListener;

    /**
     * Preselected value read from the arguments. changeView compares it with "女" and "男"; any
     * other value, including null, leaves both rows unselected.
     */
    private String sexStr;

    /**
     * Carries the preselected value through setArguments, so initVoid reads it from the bundle
     * rather than from a field set before the dialog is shown.
     */
    public static SexSelectDialog getInstance(String sex) {
        SexSelectDialog dialog = new SexSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SEX, sex);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    @Override
    protected void initView() {
        super.initView();
        // If the base class produced no layout, the views stay null and no click listeners are
        // attached.
        if (layoutView == null) return;
        manLayout = (LinearLayout)layoutView.findViewById(R.id.man_layout);
        womanLayout = (LinearLayout)layoutView.findViewById(R.id.woman_layout);
        manIcon = (ImageView)layoutView.findViewById(R.id.man_icon);
        womanIcon = (ImageView)layoutView.findViewById(R.id.woman_icon);
        manTextView = (TextView)layoutView.findViewById(R.id.man_tv);
        womanTextView = (TextView)layoutView.findViewById(R.id.woman_tv);

        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);

        setCancelable(true);
    }

    @Override
    protected void initVoid() {
        super.initVoid();
        // Without arguments, sexStr stays null and changeView is not called, so the rows keep the
        // styling from the layout file.
        if (getArguments() == null) return;
        sexStr = getArguments().getString(SEX);
        changeView(sexStr);
    }

    /**
     * Chooses one of three styles. For sexStr "男", the man row gets the select icon and ffffff
     * text, and the woman row gets the unselect icon, 999999 text and the e5e5e5 shape. Any value
     * other than the two gives both rows that unselected look.
     */
    private void changeView(String sex) {
        if ("女".equals(sexStr)) {
            manLayout.setBackgroundResource(R.drawable.shape_e5e5e5_20_radius);
            manIcon.setImageResource(R.mipmap.man_unselect_icon);
            manTextView.setTextColor(ResUtils.getColor(R.color.color_999999));

            womanLayout.setBackgroundResource(R.drawable.shape_ce8080_20_radius);
            womanIcon.setImageResource(R.mipmap.woman_select_icon);
            womanTextView.setTextColor(ResUtils.getColor(R.color.color_ffffff));
        } else if ("男".equals(sexStr)) {
            manLayout.setBackgroundResource(R.drawable.shape_5db1d2_20_radius);
            manIcon.setImageResource(R.mipmap.man_select_icon);
            manTextView.setTextColor(ResUtils.getColor(R.color.color_ffffff));

            womanLayout.setBackgroundResource(R.drawable.shape_e5e5e5_20_radius);
            womanIcon.setImageResource(R.mipmap.woman_unselect_icon);
            womanTextView.setTextColor(ResUtils.getColor(R.color.color_999999));
        } else {
            manLayout.setBackgroundResource(R.drawable.shape_e5e5e5_20_radius);
            manIcon.setImageResource(R.mipmap.man_unselect_icon);
            manTextView.setTextColor(ResUtils.getColor(R.color.color_999999));

            womanLayout.setBackgroundResource(R.drawable.shape_e5e5e5_20_radius);
            womanIcon.setImageResource(R.mipmap.woman_unselect_icon);
            womanTextView.setTextColor(ResUtils.getColor(R.color.color_999999));
        }
    }


    @Override
    public void onClick(View view) {
        // Without a listener, taps do nothing and the dialog stays open, because dismiss is only
        // reached inside this check.
        if (view != null && singleClickListener != null) {
            // Only the two row ids are handled. The listener receives the value before dismiss
            // closes the dialog.
            if (view.getId() == R.id.man_layout) {
                singleClickListener.singleClick("男");
                dismiss();

            } else if (view.getId() == R.id.woman_layout) {
                singleClickListener.singleClick("女");
                dismiss();
            }
        }
    }

    @Override
    protected int mainLayout() {
        // initView attaches listeners to man_layout and woman_layout without null checks, so this
        // layout must contain both ids.
        return R.layout.sex_dialog_layout;
    }
}
