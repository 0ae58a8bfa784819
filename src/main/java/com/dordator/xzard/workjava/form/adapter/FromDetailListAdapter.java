/*
 * Shows the question-and-answer rows of one filled form, each numbered, with a divider under every
 * row except the last.
 */
package com.dordator.xzard.workjava.form.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.FormAnswer;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class FromDetailListAdapter extends BaseQuickAdapter<FormAnswer,BaseViewHolder>{

    public FromDetailListAdapter(int id, List<FormAnswer> item){
        super(id,item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormAnswer item) {
        if (helper==null||item==null){
            return;
        }
        // Position 0 shows "1·", so numbering starts at one.
        helper.setText(R.id.tv_position,String.valueOf(helper.getLayoutPosition()+1)+"·");
        helper.setText(io.rong.imkit.R.id.tv_title,item.getQuestion());
        helper.setText(R.id.tv_ask,item.getAnswer());
        // The divider shows only before the last row. With three items, positions 0 and 1 show it
        // and position 2 does not.
        ViewUitls.setViewVisible(helper.getView(R.id.line),helper.getLayoutPosition()<getData().size()-1);
    }
}
