/*
 * Shows the options of one choice question, each with its text and an icon chosen from the
 * question type given at construction. trg 2 uses form_rect, and 1 or any other value uses
 * doctor_type_normal. No selection state is kept, so the icons never change.
 */
package com.dordator.xzard.workjava.form.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.QuestionOption;

import java.util.List;

public class QuestionOptionAdapter extends BaseQuickAdapter<QuestionOption,BaseViewHolder>{

    /**
     * Fixed for the adapter's life; AddFromListAdapter builds a new adapter with the item's trg on
     * each bind.
     */
    private int trg;
    public QuestionOptionAdapter(int layoutId, List<QuestionOption> data,int trg) {
        super(layoutId, data);
        this.trg=trg;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionOption item) {
        if (helper == null || item == null) {
            return;
        }
        helper.setText(R.id.option_title, item.getContent());
        ImageView imageView=helper.getView(R.id.image);
        if (trg==1){
            imageView.setImageResource(R.mipmap.doctor_type_normal);
        }else if (trg==2){
            imageView.setImageResource(R.mipmap.form_rect);
        }else {
            imageView.setImageResource(R.mipmap.doctor_type_normal);
        }
    }
}
