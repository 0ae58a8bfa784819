/*
 * Binds each withdrawal record to a row showing its account, a paid or pending label chosen by
 * isWithdrawStatus, the points formatted through the money_text string resource, and the creation
 * time as given.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.WithdrawRecord;

import java.util.List;

public final class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawRecord.Record, BaseViewHolder> {

    public WithdrawRecordAdapter(int layoutResId, List<WithdrawRecord.Record> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecord.Record item) {
        helper.setText(R.id.record_name, item.getWithdrawAccount());
        helper.setText(R.id.record_status, item.isWithdrawStatus() ? "已打款" : "待打款");
        // String.format uses the default locale, and money_text must hold a placeholder that fits
        // the type getBonus returns.
        helper.setText(R.id.record_value, String.format(Platform.getString(R.string.money_text), item.getBonus()));
        helper.setText(R.id.record_date, item.getCreateTime());
    }
}
