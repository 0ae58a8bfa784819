/*
 * Supplies the rows of the nested product list inside a purchase request card, one row per
 * DrugProductBean and at most three rows. onCreateViewHolder inflates a row, and
 * RecyclerViewHolder looks up its five views. onBindViewHolder fills each view from the product at
 * that position, loads the image with Glide, and falls back to placeholder text when the
 * specification or usage is missing. The list and context are kept as passed to the constructor
 * and are never replaced.
 */
package com.dordator.xzard.workflow.im.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.DrugProductBean;
import com.dordator.xzard.utilities.Apphelper;

import java.util.List;

public class BuyDrugsRequestMessageListAdapter extends RecyclerView.Adapter<BuyDrugsRequestMessageListAdapter.RecyclerViewHolder> {

    private List<DrugProductBean> productList;
    private Context context;

    public BuyDrugsRequestMessageListAdapter(List<DrugProductBean> list, Context context) {
        this.productList = list;
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // When no inflater is obtained, the holder wraps the parent view itself, so the row
        // lookups can return null; onBindViewHolder checks each view for null before using it.
        if (inflater == null) {
            return new RecyclerViewHolder(parent);
        }
        View view = inflater.inflate(R.layout.buy_drugs_request_message_item_layout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (productList == null || productList.size() == 0) {
            return;
        }
        DrugProductBean bean = productList.get(position);
        // A null product or a null context skips the whole row, since the Glide call below needs
        // the context.
        if (bean == null || context == null) {
            return;
        }
        if (holder.drugImage != null) {
            // If the URL fails to load, Glide shows the default drug icon instead.
            Glide.with(context).load(bean.getUrl()).error(R.drawable.default_drgus_icon).into(holder.drugImage);
        }

        if (holder.drugName != null) {
            holder.drugName.setText(bean.getName());
        }

        if (holder.drugSizeInfo != null) {
            String str;
            // An empty or null specification is formatted with a fixed placeholder word in place
            // of the value.
            if (TextUtils.isEmpty(bean.getSpecification())) {
                str = String.format(Platform.getString(R.string.d_regular_text), "无");
            } else {
                str = String.format(Platform.getString(R.string.d_regular_text), bean.getSpecification());
            }
            holder.drugSizeInfo.setText(str);
        }

        if (holder.drugUseInfo != null) {
            if (bean.getUsage() == null) {
                holder.drugUseInfo.setText("用法：暂无");
            } else {
                String str = Apphelper.getusage(bean.getUsage());
                holder.drugUseInfo.setText(str);
            }
        }

        if (holder.drugNum != null) {
            holder.drugNum.setText(bean.getCount());
        }
    }

    @Override
    public int getItemCount() {
        if (productList == null || productList.size() == 0) {
            return 0;
        }
        // Caps the row count: a list of 5 reports 3 and a list of 2 reports 2, while the card
        // title still counts all items.
        if (productList.size() > 3) {
            return 3;
        }
        return productList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private ImageView drugImage;
        private TextView drugName;
        private TextView drugSizeInfo;
        private TextView drugUseInfo;
        private TextView drugNum;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            drugImage = itemView.findViewById(R.id.drug_icon);
            drugName = itemView.findViewById(R.id.drug_name);
            drugNum = itemView.findViewById(R.id.drug_num);
            drugSizeInfo = itemView.findViewById(R.id.drug_size_detail);
            drugUseInfo = itemView.findViewById(R.id.drug_use_info);

        }
    }
}
