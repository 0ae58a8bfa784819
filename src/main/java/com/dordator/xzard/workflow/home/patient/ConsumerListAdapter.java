/*
 * Binds consumer records into list rows that show name, age, sex, an optional remark and a
 * circular avatar, and puts an alphabetic section letter above the first row of each letter group.
 * When check mode is turned on through setIscheckstatus, each row shows a checkbox. The checkbox
 * reads its state from the shared selectConsumers list and writes changes back to it, capped at
 * maxSelect when that is positive. Callers read the result back with getSelectConsumers. Section
 * headers come from getPositionForSection, which returns the first data index whose letter
 * matches, so each letter gets its header at its first occurrence only.
 */
package com.dordator.xzard.workflow.home.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ConsumerEntity;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.sidebar.CharacterParser;
import com.dordator.xzard.workjava.utils.ResUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ConsumerListAdapter extends BaseQuickAdapter<ConsumerEntity, BaseViewHolder> {

    private List<ConsumerEntity> selectConsumers;
    private boolean ischeckstatus;
    /**
     * Upper bound on selected rows; zero or a negative value means no limit, since the cap is only
     * checked when it is above zero.
     */
    private int maxSelect;

    public void setFrmSelectPatientList(boolean frmSelectPatientList) {
        isFrmSelectPatientList = frmSelectPatientList;
    }

    private boolean isFrmSelectPatientList;

    public ConsumerListAdapter(int layoutResId, List<ConsumerEntity> data) {
        super(layoutResId, data);
    }

    public ConsumerListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Rows read these flags in convert, so rows already on screen change only when they are bound
     * again.
     */
    public void setIscheckstatus(boolean ischeckstatus,int maxSelect) {
        this.ischeckstatus = ischeckstatus;
        this.maxSelect = maxSelect;
    }

    /**
     * The list is kept by reference, so checking and unchecking rows edits the caller's list
     * directly.
     */
    public void setSelectConsumers(List<ConsumerEntity> selectConsumers) {
        this.selectConsumers = selectConsumers;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumerEntity item) {
        // Layout positions count header views, so the header count is subtracted to index
        // getData(); with one header, layout position 3 is data index 2.
        int position = helper.getLayoutPosition()-getHeaderLayoutCount();
        helper.setText(R.id.consumer_name, item.getName());
        helper.setText(R.id.consumer_age, item.getAge()+"岁");
        helper.setText(R.id.consumer_sex, item.getSex());

        if(TextUtils.isEmpty(item.getRemark())) {
            helper.getView(R.id.consumer_remark).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.consumer_remark).setVisibility(View.VISIBLE);
            helper.setText(R.id.consumer_remark, item.getRemark());
        }

        CircleImageView avatar = ((CircleImageView)helper.getView(R.id.consumer_avatar));
        Glide.with(avatar).load(item.getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .into(avatar);

        if (ischeckstatus) {
            // Created lazily because isItemSelect below iterates the list and the listener adds to
            // it, even when setSelectConsumers was never called.
            if (selectConsumers == null) selectConsumers = new ArrayList<>();
            CheckBox select = helper.getView(R.id.member_check);
            if (Apphelper.isTCM()){
                select.setBackground(ResUtils.getDrawable(R.drawable.tcm_selector_renwal_check));
            }
            select.setVisibility(View.VISIBLE);
            // Clearing the old listener before restoring the state stops a recycled row's previous
            // listener from adding or removing its old item.
            select.setOnCheckedChangeListener(null);
            select.setChecked(isItemSelect(item));
            // A tap anywhere on the row toggles the box, which runs the listener set below.
            helper.itemView.setOnClickListener(v -> {
                select.setChecked(!select.isChecked());
            });
            select.setOnCheckedChangeListener((checkView, isCheck) -> {
                if (isCheck) {
                    // With maxSelect 3 and three already chosen, a fourth check is undone at once;
                    // the uncheck callback that follows calls remove for an item that was never
                    // added.
                    if (maxSelect >0 && selectConsumers.size()>=maxSelect){
                        checkView.setChecked(false);
                        return;
                    }
                    selectConsumers.add(item);
                } else {
                    // isItemSelect swaps each stored entry for the bound instance, so this remove
                    // finds the same object the row holds.
                    selectConsumers.remove(item);
                }
            });
        }

        TextView tvLetter = helper.getView(R.id.letter_text);
        if(isFrmSelectPatientList){
            tvLetter.setBackgroundColor(ResUtils.getColor(R.color.color_ffffff));
        }
        //根据position获取分类首字母的char值
        char section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的第一次出现位置
        if (position == getPositionForSection(section)) {
            tvLetter.setVisibility(View.VISIBLE);
            // 显示汉字分类的标志
            String sel = item.getSortLetters().substring(0,1);
            // The first sort letter goes through CharacterParser; an empty result is shown as "#".
            String res= CharacterParser.getInstance().getSelling(sel);
            if (TextUtils.isEmpty(res)){
                res = "#";
            }

            if("#".equals(res)){
                tvLetter.setText("#");
            }else{
                tvLetter.setText(res);
            }
        } else {
            tvLetter.setVisibility(View.GONE);
        }


    }

    /**
     * Scans data rows from the top and returns the first index whose sort letter, after
     * CharacterParser and upper-casing, equals section, else -1; for letters A, A, B it returns 2
     * for 'B'. The loop stops at -1 on the first row whose conversion is empty.
     */
    public int getPositionForSection(char section) {
        for (int j = 0; j < this.getItemCount()-this.getFooterLayoutCount()-this.getHeaderLayoutCount(); j++) {
            List<ConsumerEntity> data = this.getData();
            // Skips indexes past the data list when the item count and data size disagree.
            if(data.size()==0 || j> data.size()-1 ){
                continue;
            }

            String sfjPy = this.getData().get(j).getSortLetters().substring(0, 1).toUpperCase();
            String res= CharacterParser.getInstance().getSelling(sfjPy);
            if (TextUtils.isEmpty(res)){
                return -1;
            }
            char first = res.toUpperCase().charAt(0);
            if (first == section) {
                return j;
            }
        }
        return -1;
    }

    /**
     * 根据列表的当前位置获取分类的首字母的char值
     */
    public char getSectionForPosition(int position) {
        return this.getData().get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * Returns the live list, or null when no list was set and no row was bound in check mode.
     */
    public List<ConsumerEntity> getSelectConsumers() {
        return selectConsumers;
    }

    /**
     * Matches by id rather than equality, and on a match replaces the stored entry with the bound
     * instance. It returns straight after editing the list, so the for-each never resumes over a
     * modified list.
     */
    private boolean isItemSelect(ConsumerEntity item) {
        for (ConsumerEntity temp : selectConsumers) {
            if (TextUtils.equals(temp.getId(), item.getId())) {
                selectConsumers.remove(temp);
                selectConsumers.add(item);
                return true;
            }
        }
        return false;
    }
}
