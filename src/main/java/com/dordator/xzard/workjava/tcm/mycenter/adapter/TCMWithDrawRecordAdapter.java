/*
 * Binds withdraw records to rows showing the account, the bonus prefixed with a plus sign, the
 * creation time and a payment status.
 */
package com.dordator.xzard.workjava.tcm.mycenter.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.data.models.WithdrawRecord;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.rong.imkit.R;

import java.util.List;

public class TCMWithDrawRecordAdapter extends BaseQuickAdapter<WithdrawRecord.Record, BaseViewHolder> {

    public TCMWithDrawRecordAdapter(int layoutResId, List<WithdrawRecord.Record> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecord.Record item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.tv_title, item.getWithdrawAccount());
        helper.setText(com.dordator.xzard.R.id.tv_bonus_num, "+" + item.getBonus());
        helper.setText(com.dordator.xzard.R.id.tv_time, item.getCreateTime());
        TextView textView = helper.getView(com.dordator.xzard.R.id.tv_state);
        // isWithdrawStatus picks both the status text and its color, so they always change
        // together: true gives the first text with color_666666, false the second with
        // color_DDAF67.
        textView.setText(item.isWithdrawStatus() ? "已打款" : "待打款");
        textView.setTextColor(ResUtils.getColor(item.isWithdrawStatus()?
                com.dordator.xzard.R.color.color_666666:com.dordator.xzard.R.color.color_DDAF67));
    }
}
