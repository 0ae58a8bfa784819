/*
 * Confirmation dialog about herbal medicines. It builds an HTML message from a string resource,
 * formatted with the current drug name and the other names joined by "、", and reports the user's
 * choice through DialogResultListener. The name and the list travel in the fragment arguments so
 * that initData can rebuild the message. Both buttons close the dialog, whether or not a listener
 * was set.
 */
package com.dordator.xzard.workjava.tcm.editdrugs;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;
import com.dordator.xzard.workjava.listener.DialogResultListener;
import com.dordator.xzard.workjava.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中药材提示窗
 */
public class DrugHerbsTipDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView contentTextView;
    private TextView leftTextView;
    private TextView rightTextView;

    /**
     * Held only in memory, so a recreated dialog has none, and the buttons then only dismiss it.
     */
    private DialogResultListener dialogResultListener;

    private static final String CURRENT_NAME = "currentName";
    private static final String LIST = "drugNameList";

    public void setDialogResultListener(DialogResultListener dialogResultListener) {
        this.dialogResultListener = dialogResultListener;
    }

    /**
     * The names are copied into an ArrayList because the Bundle stores string lists as ArrayList;
     * a null list makes addAll throw NullPointerException.
     */
    public static DrugHerbsTipDialog getInstance(String currentName, List<String> list) {
        DrugHerbsTipDialog dialog = new DrugHerbsTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString(CURRENT_NAME, currentName);
        ArrayList<String> drugNameList = new ArrayList<>();
        drugNameList.addAll(list);
        bundle.putStringArrayList(LIST, drugNameList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int mainLayout() {
        return R.layout.drug_herbs_layout;
    }

    @Override
    protected double widthprecent() {
        return 0.9;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }

        leftTextView = layoutView.findViewById(R.id.cancle);
        rightTextView = layoutView.findViewById(R.id.confirm);
        contentTextView = layoutView.findViewById(R.id.content);

        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);

        // Outside touches and the back key cannot close the dialog, so the user must answer with
        // one of the two buttons.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() == null) {
            return;
        }
        String currentName = getArguments().getString(CURRENT_NAME);
        List<String> list = getArguments().getStringArrayList(LIST);
        // With no names, the content view keeps its layout text and no message is built.
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the names with "、" but adds none after the last one: ["A", "B", "C"] becomes
        // "A、B、C".
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i));
            if (i < list.size() - 1) {
                stringBuilder.append("、");
            }
        }
        // The current name is the first format argument and the joined list the second;
        // Html.fromHtml then renders any markup in the resource string.
        String html = String.format(ResUtils.getString(R.string.medicinal_herbs_tip), currentName, stringBuilder.toString());
        contentTextView.setText(Html.fromHtml(html));
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Each button calls its listener method, if a listener is set, and then dismisses.
        if (view.getId() == R.id.cancle) {
            if (dialogResultListener != null) {
                dialogResultListener.cancle();
            }
            dismiss();
        } else if (view.getId() == R.id.confirm) {
            if (dialogResultListener != null) {
                dialogResultListener.confirm();
            }
            dismiss();
        }
    }
}
