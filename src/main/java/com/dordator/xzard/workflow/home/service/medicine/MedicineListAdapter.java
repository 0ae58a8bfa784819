/*
 * Binds each Product row: its picture, an rx badge, name, factory, specification, price, bonus and
 * a swipe menu, plus a status button whose look depends on the mode. One constructor takes a
 * selected-id list for the prescription and common-use modes; the other takes a flag that hides
 * the status button entirely. In prescription mode, set through setShowPrescriptionNotes, the
 * label comes from membership in the id list; otherwise it comes from the item's common-use flag.
 */
package com.dordator.xzard.workflow.home.service.medicine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicineListAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    /**
     * Ids of the selected products; a null list is replaced with an empty one on first bind, so
     * every drug then shows as not selected.
     */
    private List<String> selectMedicineIds;
    private boolean isShowPrescriptionNotes;// 显示加入处方笺或者移出处方笺

    private boolean isShowDailyMedicine;

    private boolean isCanLeftSwipe;

    /**
     * Selection-aware constructor used by the search screen; the id list is checked with contains
     * for each bound row.
     */
    public MedicineListAdapter(int resId, List<Product> data, List<String> medicineIds) {
        super(resId, data);
        this.selectMedicineIds = medicineIds;
    }

    /**
     * 没有添加选中状态
     */
    public MedicineListAdapter(int layoutResId, List<Product> data, boolean isShowDailyMedicine) {
        // This constructor leaves selectMedicineIds null; with isShowDailyMedicine true, convert
        // returns before that list is ever read.
        super(layoutResId, data);
        this.isShowDailyMedicine = isShowDailyMedicine;
    }

    public void setSelectMedicineIds(List<String> selectMedicineIds) {
        this.selectMedicineIds = selectMedicineIds;
    }

    public void setShowPrescriptionNotes(boolean isShowPrescriptionNotes) {
        this.isShowPrescriptionNotes = isShowPrescriptionNotes;
    }

    /**
     * 是否可左滑
     */
    public void setIsCanLiftSwipe(boolean isCanLeftSwipe) {
        // Read only by convert, where the call that follows it overrides the swipe setting.
        this.isCanLeftSwipe = isCanLeftSwipe;
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        ImageView icon = helper.getView(R.id.medicine_icon);
        Glide.with(icon).load(item.getPicture())
                .fitCenter()
                .into(icon);
        // Both branches set visibility because row views are reused, and a previous rx item would
        // otherwise leave the badge visible.
        if (TextUtils.equals(item.getType(), "rx")) {
            helper.getView(R.id.medicine_rx_icon).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.medicine_rx_icon).setVisibility(View.GONE);
        }
        helper.setText(R.id.medicine_title, UiUtils.getDrugName(item.getName(), item.getCommonName()));

        helper.setText(R.id.medicine_factory, item.getFactory());
        helper.setText(R.id.medicine_product_desc, item.getSpecification());
        // The price is shown as the raw value behind a yuan sign, with no formatting applied.
        helper.setText(R.id.medicine_price, "¥ " + item.getPrice());
        helper.setText(R.id.remark_txt, String.valueOf(item.hcpBonus));
        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.swipe_menu_layou);
        easySwipeMenuLayout.setCanLeftSwipe(isCanLeftSwipe); // 暂时用不到
        // This second call overwrites the first, so left swipe ends up depending only on
        // item.editable.
        easySwipeMenuLayout.setCanLeftSwipe(item.editable);
        // Clicks on these four children go to the OnItemChildClickListener; the search screen acts
        // only on medicine_status and content_view.
        helper.addOnClickListener(R.id.medicine_status, R.id.add_to_recipe, R.id.right_txt, R.id.content_view);

        // Daily-medicine mode hides the status button and skips the rest of the binding.
        if (isShowDailyMedicine) {
            helper.getView(R.id.medicine_status).setVisibility(View.GONE);
            return;
        }

        if (selectMedicineIds == null) {
            selectMedicineIds = new ArrayList<>();
        }

        Button medicineStatus = helper.getView(R.id.medicine_status);
        if (medicineStatus == null) {
            return;
        }
        // Selected state is looked up by product id, and the activated state plus label flip
        // together; the colors change only in the TCM build.
        if (isShowPrescriptionNotes) {
            boolean selected = selectMedicineIds.contains(item.getProduct());
            medicineStatus.setActivated(selected);
            medicineStatus.setText(selected ? "移出处方笺" : "加入处方笺");
            if (Apphelper.isTCM()) {
                medicineStatus.setTextColor(selected ? ResUtils.getColor(R.color.color_DDAF67) : ResUtils.getColor(R.color.submit_txt_color));
                medicineStatus.setBackgroundResource(selected ? R.drawable.shape_ddaf67_5_solid_only_radius : R.drawable.shape_ddaf67_5_radius);
            }
            return;
        }
        // The common-use label follows item.isCommonUse, which the search screen flips only after
        // the server returns status 200.
        if (Apphelper.isTCM()) {
            if (item.isCommonUse()) {
                medicineStatus.setBackgroundResource(R.drawable.shape_ddaf67_5_solid_only_radius);
                helper.setText(R.id.medicine_status, "移除常用药");
                medicineStatus.setTextColor(ResUtils.getColor(R.color.color_DDAF67));
            } else {
                medicineStatus.setBackgroundResource(R.drawable.shape_ddaf67_5_radius);
                helper.setText(R.id.medicine_status, "加入常用药");
                medicineStatus.setTextColor(ResUtils.getColor(R.color.color_ffffff));
            }
        } else {
            if (item.isCommonUse()) {
                medicineStatus.setBackgroundResource(R.drawable.enable_button_bg);
                helper.setText(R.id.medicine_status, "移除常用药");
            } else {
                medicineStatus.setBackgroundResource(R.drawable.nomal_button_bg);
                helper.setText(R.id.medicine_status, "加入常用药");
            }
        }

    }
}
