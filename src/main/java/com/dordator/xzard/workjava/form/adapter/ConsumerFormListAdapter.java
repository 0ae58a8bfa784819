/*
 * Shows one answered-form record per row, with the answer time and a line of name, sex and age. A
 * tap anywhere on the row starts the form detail screen for that record's consumer inquiry id,
 * using the context given at construction.
 */
package com.dordator.xzard.workjava.form.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.workjava.form.FormDetailActivity;

import java.util.List;

public class ConsumerFormListAdapter extends BaseQuickAdapter<TCMRecordListBean,BaseViewHolder>{

    private Context mContext;
    public ConsumerFormListAdapter(Context context, int layoutId, List<TCMRecordListBean> item){
        super(layoutId,item);
        mContext=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, TCMRecordListBean item) {
        if (helper==null||item==null){
            return;
        }
        helper.setText(R.id.tv_time,item.getAnswerTime());
        // Name, sex and age are joined by two spaces, and the age is followed by a fixed suffix.
        helper.setText(R.id.consumer_info,item.getName()+"  "+item.getSex()+"  "+item.getAge()+"岁");
        // Each bind sets a new listener that replaces the one on the recycled view, so a tap opens
        // the record bound at that moment.
        helper.getView(R.id.total_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=FormDetailActivity.getIntent(mContext,item.getConsumerInquiryId());
                mContext.startActivity(intent);
            }
        });
    }
}
