/*
 * Binds rows of the common diagnosis list and shows a letter header only on the first row of each
 * letter group, so the data must already be sorted by sort letters for each group to be
 * contiguous. getSectionForPosition gives a row's letter, and getPositionForSection scans from the
 * top for the first row whose converted letter matches it. The fragment's side bar also uses
 * getPositionForSection to find where to scroll.
 */
package com.dordator.xzard.workflow.home.service.medicine.diagnosis;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.utilities.sidebar.CharacterParser;

import java.util.List;

/**
 * 临床诊断列表adapter
 */
public final class DiagnosisListAdapter extends BaseQuickAdapter<Diagnose, BaseViewHolder> {

    public DiagnosisListAdapter(int layoutResId, List<Diagnose> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Diagnose item) {

        helper.setText(R.id.diagnosis_name, item.getName());

        // 根据position获取分类的首字母的Char ascii值
        char section = getSectionForPosition(helper.getLayoutPosition());

        // 如果当前位置等于该分类首字母的Char的位置
        TextView latterView = helper.getView(R.id.letter_text);
        // The header is visible only when this row is the one getPositionForSection finds for its
        // letter, and later rows of the same group hide it.
        if (helper.getLayoutPosition() == getPositionForSection(section)) {
            latterView.setVisibility(View.VISIBLE);
            String name = item.getSortLetters().substring(0, 1);

            name = CharacterParser.getInstance().getSelling(name);

            // A converted letter that comes back empty is shown as #.
            if (TextUtils.isEmpty(name)) {
                name = "#";
            }
            if ("#".equals(name)) {
                latterView.setText("#");
            } else {
                latterView.setText(name);
            }
        } else {
            latterView.setVisibility(View.GONE);
        }
    }

    /**
     * 返回拼音首字母为section的第一个条目的位置，找不到时返回-1。
     */
    public int getPositionForSection(char section) {
        // Footer rows are skipped. Rows whose converted letter is empty are passed over, and the
        // scan goes on to later rows. Example: with sorted rows [A, B, B], section
        // 'B' gives 1.
        for (int i = 0; i < getItemCount() - getFooterLayoutCount(); i++) {
            // Returns -1 once i runs past the data list, which keeps get(i) in range when the
            // adapter count minus footers is larger than the data size.
            if (i >= getData().size())
                return -1;
            String sortStr = getData().get(i).getSortLetters().substring(0, 1).toUpperCase();
            String sortStr2 = CharacterParser.getInstance().getSelling(sortStr);

            if (TextUtils.isEmpty(sortStr2))
                continue;
            char firstChar = sortStr2.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the raw sort letters, uppercased and not converted, and treats the layout position
     * directly as an index into the data list.
     */
    public char getSectionForPosition(int position) {
        return getData().get(position).getSortLetters().toUpperCase().charAt(0);
    }
}
