/*
 * Edits a list of option texts, one EditText per QuestionOption, with a trailing placeholder item
 * whose content is the literal "empty". A watcher kept in the field's tag writes typed text back
 * to the item. When the last item stops being "empty", a new placeholder is appended, so one blank
 * row stays at the end. The field last touched is remembered by position and given focus again
 * when rows are rebound after a full refresh. Every row but the last can be deleted.
 */
package com.dordator.xzard.workjava.form.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.QuestionOption;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class EditQuestionListAdapter extends BaseQuickAdapter<QuestionOption,BaseViewHolder> {
    /**
     * -1 means no row. It is set on touch down and checked in convert, so focus returns to the
     * same row after notifyDataSetChanged redraws the list.
     */
    private int currentSelectItemPosition=-1;

    public EditQuestionListAdapter(int layoutId, List<QuestionOption> data) {
        super(layoutId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionOption item) {
        if (helper==null||item==null){
            return;
        }
        ImageView imageDelete=helper.getView(R.id.iv_delete);
        EditText editText=helper.getView(R.id.et_input);
        // The watcher from the previous bind must be removed first; otherwise the setText calls
        // below would fire it and write this item's text into the item the recycled view showed
        // before.
        if (editText.getTag() instanceof TextWatcher){
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }

        // The placeholder shows as an empty field, with the cursor at the start.
        if ("empty".equals(item.getContent())){
            editText.setText("");
            editText.setSelection(0);
        }else if (!editText.getText().toString().trim().equals(item.getContent())){
            editText.setText(item.getContent());
            editText.setSelection(editText.getText().toString().length());
        }

        if (currentSelectItemPosition==helper.getLayoutPosition()){
            editText.setFocusable(true);
            editText.requestFocus();
        }

        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setContent(String.valueOf(s.toString().trim()));
                // Typing into the trailing placeholder replaces its "empty" content, so a new
                // placeholder is added. Other edits need no rebind: the field already shows the
                // text, and a rebind would write back the trimmed text with the cursor at the end.
                if (!"empty".equals(getData().get(getData().size()-1).getContent())){
                    addEmptyData();
                }
            }
        };
        // Kept in the tag so the next bind of this view can find and remove it.
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    currentSelectItemPosition=helper.getLayoutPosition();
                }
                return false;
            }
        });

        // The last row is the placeholder, so its delete icon is hidden and the blank row cannot
        // be removed.
        if (helper.getLayoutPosition()==getData().size()-1){
            ViewUitls.setViewVisible(imageDelete,false);
        }else {
            ViewUitls.setViewVisible(imageDelete,true);
        }
        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it matches the row's
                // current place after earlier inserts or removals.
                remove(helper.getLayoutPosition());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends a placeholder and refreshes the whole list. Every row is rebound, and focus returns
     * through currentSelectItemPosition.
     */
    private void addEmptyData(){
        QuestionOption questionItem =new QuestionOption();
        questionItem.setContent("empty");
        getData().add(questionItem);
        notifyDataSetChanged();
    }
}
