/*
 * Renders each Product row of a recipe with its name, specification, usage text, an optional
 * doctor's remark and its quantity. The StatusIsUpdate flag switches rows between editing and
 * read-only. In edit mode the quantity stepper and the edit and delete buttons show; otherwise
 * only the count text shows. The stepper changes the Product objects in place, so the list the
 * adapter was built with changes directly.
 */
package com.dordator.xzard.workflow.home.service.medicine.rp.add;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.ViewUitls;

import java.util.List;

public class RecipeMedicineAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {
    /**
     * True shows the edit controls; the setter rebinds every row so the change takes effect at
     * once.
     */
    private boolean StatusIsUpdate;

    /**
     * When true, convert hides the end divider on the last row and shows it on the others.
     */
    private boolean isEndDividerGone;

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        this.singleClickListener = singleClickListener;
    }

    private SingleClickListener singleClickListener;

    public RecipeMedicineAdapter(int layoutResId, @Nullable List<Product> data) {
        super(layoutResId, data);
    }

    public void setStatusIsUpdate(boolean statusIsUpdate) {
        StatusIsUpdate = statusIsUpdate;
        notifyDataSetChanged();
    }
    public void setEndDividerGone(boolean endDividerGone) {
        isEndDividerGone = endDividerGone;
    }

    private boolean isDividerTCM;


    public boolean isStatusIsUpdate() {
        return StatusIsUpdate;
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        // Makes the edit and delete buttons child-click targets, so the fragment's
        // OnItemChildClickListener receives them with the row position.
        helper.addOnClickListener(R.id.update_rp, R.id.delete_Rp);
        helper.setText(R.id.rp_d_name, item.getCommonName());
        helper.setText(R.id.rp_d_regular, String.format(Platform.getString(R.string.d_regular_text), item.getSpecification()));
        helper.setText(R.id.rp_d_usage, Apphelper.getusage(item.getUsage()));
        // getUsage is dereferenced here and below, so each product must carry a usage object.
        helper.setText(R.id.tv_docotor_notice, "医嘱：" + item.getUsage().getRemark());
        // The remark line is visible only when the remark is non-empty.
        helper.setGone(R.id.tv_docotor_notice, !TextUtils.isEmpty(item.getUsage().getRemark()));
        ViewUitls.setViewVisible(helper.getView(R.id.edit_product_num_layout), StatusIsUpdate);//展示选择
        ViewUitls.setViewVisible(helper.getView(R.id.rp_d_count), !StatusIsUpdate);//展示数量
        helper.setText(R.id.rp_d_count, String.format(Platform.getString(R.string.amount), String.valueOf(item.getNum())));
        helper.setText(R.id.every_time_content, String.valueOf(item.getNum()));
        helper.getView(R.id.time_minus_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getNum();
                // The minus button stops at a quantity of 1; for example, 3 goes to 2 and then to
                // 1, and further taps are ignored.
                if (num == 1) return;
                item.setNum(num - 1);
                // Rebinds every row so both the stepper text and the count text show the new
                // number, then notifies the optional listener with an empty string.
                notifyDataSetChanged();
                if (singleClickListener != null) {
                    singleClickListener.singleClick("");
                }
            }
        });
        helper.getView(R.id.time_plus_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = item.getNum();
                item.setNum(num + 1);
                notifyDataSetChanged();
                if (singleClickListener != null) {
                    singleClickListener.singleClick("");
                }
            }
        });
        ViewUitls.setViewVisible(helper.getView(R.id.update_rp_layout), StatusIsUpdate); //编辑的总布局
        ViewUitls.setViewVisible(helper.getView(R.id.update_rp), StatusIsUpdate); //编辑
        ViewUitls.setViewVisible(helper.getView(R.id.delete_Rp), StatusIsUpdate);//编辑
        if (isEndDividerGone) {
            // For example, with 3 rows, positions 0 and 1 show the divider and position 2 hides
            // it.
            helper.setGone(R.id.end_divider, helper.getLayoutPosition() != getData().size() - 1);
        }
    }
}
