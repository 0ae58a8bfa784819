/*
 * Binds each form question row: a numbered title formatted by question type, then either a
 * two-column grid of options or a free-text field, then edit controls shown or hidden by one
 * shared flag. For choice questions each bind builds a fresh QuestionOptionAdapter, so a row's
 * options always come from the item now bound. The edit-control flag covers every row and is read
 * only during binding. Move, edit and delete child clicks are registered only for non-example
 * items.
 */
package com.dordator.xzard.workjava.form.adapter;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.data.models.FormQuestionModel;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.rong.imkit.R;

import java.util.List;

public class AddFromListAdapter extends BaseQuickAdapter<FormQuestionModel,BaseViewHolder>{

    private Context mContext;
    /**
     * Shared by all rows and read only in convert, so after setShowEditButton the caller must
     * refresh the list for rows already on screen to change.
     */
    private boolean isShowEditButton;

    public AddFromListAdapter(Context context,int Id, List<FormQuestionModel> models){
        super(Id, models);
        mContext=context;
    }

    public void setShowEditButton(boolean showEditButton) {
        isShowEditButton = showEditButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, FormQuestionModel item) {
        if (helper==null||item==null){
            return;
        }
        // The number is layout position plus one, so position 0 shows 1. trg 1, 2 and 3 pick the
        // single_select_question, mult_select_question and jian_da_question formats, each filled
        // with number then question text; any other trg gives an empty title.
        helper.setText(R.id.tv_title,item.getTrg()==1? String.format(ResUtils.getString(com.dordator.xzard.R.string.single_select_question),(helper.getLayoutPosition()+1),item.getQuestion()):
                item.getTrg()==2? String.format(ResUtils.getString(com.dordator.xzard.R.string.mult_select_question),(helper.getLayoutPosition()+1),item.getQuestion()):
                        item.getTrg()==3? String.format(ResUtils.getString(com.dordator.xzard.R.string.jian_da_question),(helper.getLayoutPosition()+1),item.getQuestion()):"");
        RecyclerView recyclerView=helper.getView(com.dordator.xzard.R.id.child_recyclerview);
        EditText editText=helper.getView(com.dordator.xzard.R.id.et_jian_da);
        if (item.getTrg()==1||item.getTrg()==2){
            ViewUitls.setViewVisible(recyclerView,true);
            ViewUitls.setViewVisible(editText,false);
            // A new layout manager and option adapter are made on every bind because a recycled
            // row may still hold another question's options; trg is passed so the option icons
            // match the question type.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,2);
            QuestionOptionAdapter optionAdapter=new QuestionOptionAdapter(com.dordator.xzard.R.layout.option_item_layout,item.getOption(),item.getTrg());
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(optionAdapter);
        }else {
            ViewUitls.setViewVisible(recyclerView,false);
            ViewUitls.setViewVisible(editText,true);
        }
        ViewUitls.setViewVisible((LinearLayout)helper.getView(com.dordator.xzard.R.id.button_total_layout),isShowEditButton);
        ViewUitls.setViewVisible(helper.getView(com.dordator.xzard.R.id.line),isShowEditButton);
        // Example items skip these registrations, so this bind adds no move, edit or delete child
        // clicks for them.
        if (!item.isExample()){
            helper.addOnClickListener(com.dordator.xzard.R.id.tv_move_up);
            helper.addOnClickListener(com.dordator.xzard.R.id.tv_move_down);
            helper.addOnClickListener(com.dordator.xzard.R.id.tv_edit);
            helper.addOnClickListener(com.dordator.xzard.R.id.tv_delete);
        }
    }

}
