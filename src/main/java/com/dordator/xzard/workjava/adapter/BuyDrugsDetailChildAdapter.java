/*
 * Binds a list of DrugProductBean entries to the rows of a list adapter, one row per bean, in list
 * order. getView inflates a row layout only when no recycled view is passed in. It caches the
 * row's child views in the inner holder, stored as the view's tag, and then refills every field
 * from the bean at that position. The count, the item and the id all come straight from the list
 * given to the constructor, so the adapter shows whatever that list holds when the view asks.
 */
package com.dordator.xzard.workjava.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugProductBean;
import com.dordator.xzard.utilities.Apphelper;

import java.util.List;

public class BuyDrugsDetailChildAdapter extends BaseAdapter {

    /**
     * Stored as passed, so the caller's later edits to this list change what getCount, getItem and
     * getView return.
     */
    private List<DrugProductBean> drugProductBeanList;
    private Context context;

    public BuyDrugsDetailChildAdapter(List<DrugProductBean> drugProductBeanList, Context context) {

        this.drugProductBeanList = drugProductBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return drugProductBeanList.size();
    }


    @Override
    public Object getItem(int i) {
        return drugProductBeanList.get(i);
    }


    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever its position in the
        // list changes.
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        //减少findViewById的次数
        BuyDrugsDetailChildAdapterViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle. The row is inflated against the
        // parent without being attached, each child is looked up once, and the holder is kept in
        // the tag so later reuse of this row skips the lookups.
        if (convertView == null) {
            viewHolder = new BuyDrugsDetailChildAdapterViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.buy_product_detail_list_item_layout, viewGroup, false);
            viewHolder.drugImageView = (ImageView) convertView.findViewById(R.id.drug_icon);
            viewHolder.drugFlagIcon = (ImageView) convertView.findViewById(R.id.image_flag);
            viewHolder.drugTitleTextView = (TextView) convertView.findViewById(R.id.drug_name);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.drug_price);
            viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.drug_size_detail);
            viewHolder.useTextView = (TextView) convertView.findViewById(R.id.drug_use_info);
            viewHolder.drugNumTextView = (TextView) convertView.findViewById(R.id.drug_num);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (BuyDrugsDetailChildAdapterViewHolder) convertView.getTag();
        }

        DrugProductBean bean = drugProductBeanList.get(i);

        // Promotion items hide the type flag. Other items show it, with the icon picked by product
        // type, and hide it when the type is not recognised.
        if ("promotion".equals(bean.getActivityType())) {
            viewHolder.drugFlagIcon.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled row may still carry GONE from a
            // promotion or unknown-type item it showed earlier.
            viewHolder.drugFlagIcon.setVisibility(View.VISIBLE);
            if ("rx".equals(bean.getProductType())) {

                viewHolder.drugFlagIcon.setImageResource(R.drawable.icon_chufang);

            } else if ("otc".equals(bean.getProductType())) {

                viewHolder.drugFlagIcon.setImageResource(R.drawable.icon_not_chufang);

            } else if ("instrument".equals(bean.getProductType())) {

                viewHolder.drugFlagIcon.setImageResource(R.drawable.qixie);
            } else {
                viewHolder.drugFlagIcon.setVisibility(View.GONE);
            }
        }
        // If the image URL fails to load, the default drug icon is shown in its place.
        Glide.with(context).load(bean.getUrl()).error(R.drawable.default_drgus_icon).into(viewHolder.drugImageView);
        viewHolder.drugTitleTextView.setText(bean.getName());
        // A null or empty specification fills the regular-text format with a placeholder, so the
        // size label never shows a bare blank value.
        if (TextUtils.isEmpty(bean.getSpecification())) {
            String sizeTextViewString = String.format(Platform.getString(R.string.d_regular_text), "无");
            viewHolder.sizeTextView.setText(sizeTextViewString);
        } else {
            String sizeTextViewString = String.format(Platform.getString(R.string.d_regular_text), bean.getSpecification());
            viewHolder.sizeTextView.setText(sizeTextViewString);
        }
        // Only null falls back to the fixed no-usage text; any non-null usage, even an empty one,
        // goes through Apphelper.getusage.
        if (bean.getUsage() == null) {
            viewHolder.useTextView.setText("用法：暂无");
        } else {
            String useTextViewString = Apphelper.getusage(bean.getUsage());
            viewHolder.useTextView.setText(useTextViewString);
        }

        // The price is inserted into the monkey_company format string, and every other field of a
        // recycled row is also rewritten here.
        String priceTextViewString = String.format(Platform.getString(R.string.monkey_company), bean.getPrice());
        viewHolder.priceTextView.setText(priceTextViewString);
        viewHolder.drugNumTextView.setText(bean.getCount());

        return convertView;
    }


    /**
     * Holds the looked-up child views of one row, so getView can refill a recycled row without
     * searching its view tree again.
     */
    public class BuyDrugsDetailChildAdapterViewHolder {

        private ImageView drugImageView;//药品图片
        private ImageView drugFlagIcon;//标签
        private TextView drugTitleTextView;//药品标题
        private TextView priceTextView;//价格
        private TextView sizeTextView;//规格
        private TextView useTextView;//用法
        private TextView drugNumTextView;//数量
    }

}
