/*
 * Binds one card per processing factory in a selection list. The card is highlighted when its
 * detail id equals the id passed in, and it shows the factory name, logo, flag chips and an
 * optional price footer. The dose count and processing type given at construction feed the footer
 * text. The processing type can later be swapped via changeRegenTypeValue, which, like any state
 * here, shows only after the rows are rebound.
 */
package com.dordator.xzard.workjava.tcm.onlineprescription.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugFactoryBean;
import com.dordator.xzard.data.models.DrugFactoryFlagBean;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;
import com.dordator.xzard.workjava.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class DrugSelectFactoryAdapter extends BaseQuickAdapter<DrugFactoryBean, BaseViewHolder> {
    private Context mContext;
    private String currentSelectFactoryId; // 选择的加工厂id
    private int drugNum; //剂数
    private String regenTypeValue; //加工类型，paste 时按1剂显示



    public DrugSelectFactoryAdapter(Context context,String currentSelectFactoryId,int drugNum,String regenTypeValue, int layoutResId, List<DrugFactoryBean> data) {
        super(layoutResId, data);
        this.mContext = context;
        this.currentSelectFactoryId = currentSelectFactoryId;
        this.drugNum = drugNum;
        this.regenTypeValue = regenTypeValue;


    }
    /**
     * Stores the value only; rows already drawn keep the old dose text until the adapter is
     * notified.
     */
    public void changeRegenTypeValue(String regenTypeValue){
        this.regenTypeValue = regenTypeValue;

    }

    @Override
    protected void convert(BaseViewHolder helper, DrugFactoryBean item) {
        if (helper == null || item == null) {
            return;
        }
        LinearLayout rootLayout = helper.getView(R.id.root_layout);
        ImageView ivSelectLogo = helper.getView(R.id.iv_select_logo);
        // Compares by detail id, so an unmatched id leaves the card in the plain style with the
        // check mark invisible rather than gone, so the mark's space stays reserved.
        if(currentSelectFactoryId.equals(item.getDetailId())){
            //当前选中的加工厂
            rootLayout.setBackgroundResource(R.drawable.shape_ffffff_ddaf67_bg);
            ivSelectLogo.setVisibility(View.VISIBLE);
        }else {
            rootLayout.setBackgroundResource(R.drawable.shape_white_bg_5_radius);
            ivSelectLogo.setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.tv_factory_name,item.getDecoctionName());
        ImageView imageView = helper.getView(R.id.iv_factory_logo);
        GlideUtils.loadImage(mContext, item.getDecoctionUrl(), imageView);

        RecyclerView recyclerView = helper.getView(R.id.flag_recyclerview);
        // Each bind builds a new layout manager and chip adapter for this card, replacing whatever
        // the recycled view held from another factory.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        List<DrugFactoryFlagBean> tipList = item.getDetailStringName();
        // Flags come from detail names first, then the tip list, and an empty list as a last
        // resort, so the chip adapter never receives null.
        if(tipList==null || tipList.size()==0){
            tipList = item.getTipList();
        }
        if (tipList == null) {
            tipList = new ArrayList<>();
        }
        // Mode 1 means the chips get no selection styling.
        DrugFactoryChildFlagAdapter flagAdapter = new DrugFactoryChildFlagAdapter(R.layout.factory_flag_item_layout, tipList,1);//需要设置flag的类型
        recyclerView.setAdapter(flagAdapter);
        TextView tvMachining = helper.getView(R.id.tv_machining);
        helper.setText(R.id.tv_machining,item.getRemark());
        ViewUitls.setViewVisible(tvMachining,(!TextUtils.isEmpty(item.getRemark())));
        LinearLayout bottomLayout = helper.getView(R.id.bottom_layout);
        View view_divider = helper.getView(R.id.view_divider);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvPrice = helper.getView(R.id.tv_price);
        TextView tvDrugsNum = helper.getView(R.id.tv_drugs_num);
        List<TCMDrugBean> drugBeans = item.getTcpHerbsNew();



        // The footer and divider show only when the factory has a non-empty herb list; otherwise
        // both are hidden.
        if(drugBeans != null && drugBeans.size() != 0 ){
            ViewUitls.setViewVisible(view_divider,true);
            ViewUitls.setViewVisible(bottomLayout,true);
            // An empty shortage text means the price and dose count are shown; a non-empty one
            // replaces the price with the shortage text in red and hides the count.
            if(TextUtils.isEmpty(item.getLackOfMedicine())){
                tvTitle.setText("药费:");
                tvTitle.setTextColor(ResUtils.getColor(R.color.color_333333));
                tvPrice.setText("¥"+item.getSinglePay());

                // For example, with drugNum 7 the count reads (7剂), but when the processing type
                // is paste it reads (1剂) regardless of drugNum.
                if("paste".equals(regenTypeValue)){
                    tvDrugsNum.setText("(1剂)");
                }else{
                    tvDrugsNum.setText("("+drugNum+"剂)");
                }

                tvPrice.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
                ViewUitls.setViewVisible(tvDrugsNum,true);
            }else {
                tvTitle.setText("缺:");
                tvTitle.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
                tvPrice.setText(item.getLackOfMedicine());
                tvPrice.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
                ViewUitls.setViewVisible(tvDrugsNum,false);
            }
        }else {
            ViewUitls.setViewVisible(view_divider,false);
            ViewUitls.setViewVisible(bottomLayout,false);
        }
    }
}
