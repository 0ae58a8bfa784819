package com.dordator.xzard.workflow.home.patient.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dordator.base.common.util.ToastUtils;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.base.BaseDialogFragment;

/**
 * Asks for the name of a new group. 确定 with a non-blank name hands the trimmed name to the
 * listener and closes; a blank name only shows a hint. 取消 closes.
 */
public class GroupAddDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface OnSureClickListener {
        void onSure(String name);
    }

    private OnSureClickListener onSureClickListener;
    private EditText nameEdit;

    /**
     * Returns this dialog, so the call can be chained with show.
     */
    public GroupAddDialog setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
        return this;
    }

    @Override
    protected int mainLayout() {
        return R.layout.dialog_group_add;
    }

    @Override
    protected double widthprecent() {
        return 0.85;
    }

    @Override
    protected void initView() {
        super.initView();
        if (layoutView == null) {
            return;
        }
        nameEdit = layoutView.findViewById(R.id.et_group_name);
        layoutView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        layoutView.findViewById(R.id.tv_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_sure) {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请输入分组名称");
                return;
            }
            if (onSureClickListener != null) {
                onSureClickListener.onSure(name);
            }
            dismiss();
        }
    }
}
