/*
 * Lists the accessories of a prescription, each row with an editable weight, a computed price and
 * a delete icon. Each bind attaches a watcher to the weight field. The watcher writes the typed
 * text into that row's AccessoriesBean, asks for the row to be rebound, and passes the text to the
 * listener from setSingleClickListener. The price is the unit price times the weight. setFree
 * switches every row between normal pricing and struck-through pricing with a free label.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.dialog.adapter;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.AccessoriesBean;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.math.BigDecimal;
import java.util.List;

public class AccessListAdapter extends BaseQuickAdapter<AccessoriesBean, BaseViewHolder> {

    private SingleClickListener singleClickListener;

    /**
     * One flag for all rows; setFree changes it and rebinds the whole list so every price takes
     * the new style.
     */
    private boolean isFree;  // 是否免费

    public AccessListAdapter(int layoutResId, List<AccessoriesBean> data) {
        super(layoutResId, data);
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    public void setFree(boolean free) {
        isFree = free;
        notifyDataSetChanged();
    }

    public boolean isFree() {
        return isFree;
    }

    @Override
    protected void convert(BaseViewHolder helper, AccessoriesBean item) {
        if (helper == null || item == null) return;

        helper.setText(R.id.access_name, item.getDictLabel());

        EditText editText = helper.getView(R.id.access_weight);
        // Rows are recycled, so the watcher left by an earlier bind is removed first. Otherwise
        // the setText below would fire it and write this item's weight into the item it was
        // created for.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(item.getWeight());  // 没有缓存输入的值，每次输入一次，更新对应的adapter显示的值
        editText.setSelection(editText.getText().length());

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With no listener set, typed text is not saved into the item, so the next bind
                // shows the item's stored weight again.
                if (singleClickListener != null) {
                    // s:输入框中变化后的字符串信息
                    item.setWeight(s.toString()); // 实时更新数据源
                    // Rebinding recomputes the price line from the new weight. The rebind removes
                    // this watcher before calling setText, so the update does not run this
                    // callback again.
                    notifyItemChanged(helper.getLayoutPosition());  // 根据每个item的position
                    singleClickListener.singleClick(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        editText.addTextChangedListener(watcher);
        // Storing the watcher in the tag is what lets the next bind find it and remove it.
        editText.setTag(watcher);


        TextView price = helper.getView(R.id.access_price);
        // The unit price must be a numeric string, or the BigDecimal constructor throws. A weight
        // that is not yet a complete number counts as 0.
        BigDecimal decimal = new BigDecimal(item.getUnitsPrice());
        // 避免因为没有重量导致的错误（辅料可以为空）
        String weight = "0";
        // Example: unit price "1.5" with an empty weight uses "0" and shows "¥0.0"; weight "12"
        // shows "¥18.0"; a lone "-" fails to parse and counts as zero.
        if (!TextUtils.isEmpty(item.getWeight())) {
            weight = item.getWeight();
        }
        BigDecimal weightValue;
        try {
            weightValue = new BigDecimal(weight);
        } catch (NumberFormatException e) {
            weightValue = BigDecimal.ZERO;
        }
        price.setText("¥" + decimal.multiply(weightValue).doubleValue());

        // 免费的显示
        TextView freeView = helper.getView(R.id.tv_fre);
        if (isFree) {
            price.setTextColor(ResUtils.getColor(R.color.color_bababa));
            // 中划线
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // 显示
            ViewUitls.setViewVisible(freeView, true);
        } else {
            price.setTextColor(ResUtils.getColor(R.color.color_666666));
            // 去除中划线
            price.setPaintFlags(price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            // 不显示免费文字
            ViewUitls.setViewVisible(freeView, false);
        }

        // Registers the delete icon with the base adapter's child-click handling, so its taps go
        // to whatever child-click listener the caller sets, not to this class.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
