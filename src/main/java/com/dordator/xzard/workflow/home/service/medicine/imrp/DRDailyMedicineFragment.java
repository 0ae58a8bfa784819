/*
 * Shows the medicines returned by getDailyMedicineList as the third tab of DRRecipeActivity and
 * lets the user toggle each one in or out of the recipe being edited there. Tapping an item's
 * content view opens its detail screen. Tapping any other child view forwards the item to
 * DRRecipeActivity.updateMedicine and mirrors the change in medicineIds. onResume rebuilds
 * medicineIds from the activity's entry and hands it to the adapter, so the marks stay in step
 * with products picked on other screens. The fragment must be hosted by DRRecipeActivity, since it
 * casts getActivity() to it.
 */
package com.dordator.xzard.workflow.home.service.medicine.imrp;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.MedicineDetails;
import com.dordator.xzard.data.models.Product;
import com.dordator.xzard.data.models.RenewRecipeEntery;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workflow.home.service.medicine.MedicineDetailActivity;
import com.dordator.xzard.workflow.home.service.medicine.MedicineListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class DRDailyMedicineFragment extends RecyViewFragment<MedicineDetails> {
    RenewRecipeEntery renewRecipeEntery;
    List<String> medicineIds;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, before the first onResume fills it, so the click handler and onResume
        // always have a list to change.
        medicineIds = new ArrayList<>();
        ((MedicineListAdapter) adapter).setRecipe(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(Color.GRAY));
        rec_view.addItemDecoration(itemDecoration);
        // The lambda parameter named adapter shadows the field, so the body uses this.adapter to
        // reach the fragment's adapter.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.content_view) {
                startActivity(MedicineDetailActivity.getIntent(getActivity(), this.adapter.getItem(position).getId()));
            } else {
                // The activity decides whether to add or remove by the item's isDelete flag and by
                // whether its id is already listed. medicineIds follows the same flag, and
                // notifyItemChanged then redraws only this row.
                MedicineDetails item = this.adapter.getItem(position);
                ((DRRecipeActivity) getActivity()).updateMedicine(item);
                if (item.isDelete) {
                    medicineIds.remove(item.getId());
                } else {
                    medicineIds.add(item.getId());
                }
                this.adapter.notifyItemChanged(position);
            }
        });
        setEmptyView(rec_view);
    }

    @Override
    protected Observable<Response<ListData<MedicineDetails>>> createDataOb() {
        // The first argument is an empty string; page and pageSize are fields inherited from
        // RecyViewFragment.
        return DataRepository.getInstance().getDailyMedicineList("", page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<MedicineDetails, BaseViewHolder> getAdapter() {
        // The adapter starts with an empty list of capacity 0.
        return new MedicineListAdapter(R.layout.item_medicine_details, new ArrayList<>(0), false);
    }

    /**
     * Builds the empty-list message from three pieces, each with its own colour span set over the
     * range just appended. For example, "请到“" has 3 characters and spans 0..3 in color_999999. The
     * 9-character "我的服务-我的药房" spans 3..12 in color_333333. The 7-character "”中添加常用药" spans 12..19
     * in color_999999.
     */
    private void setEmptyView(RecyclerView recyclerView) {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, recyclerView, false);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String value1 = "请到“";
        ssb.append(value1);
        ssb.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        String value2 = "我的服务-我的药房";
        ssb.append(value2);
        ssb.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_333333)), ssb.length() - value2.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        String value3 = "”中添加常用药";
        ssb.append(value3);
        ssb.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), ssb.length() - value3.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView textView = emptyView.findViewById(R.id.emptyTv);
        textView.setText(ssb);
        // The adapter shows this view in place of rows while its data is empty.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so ids chosen in the pickers that DRRecipeActivity starts for
        // result are shown here on return.
        renewRecipeEntery = ((DRRecipeActivity) getActivity()).getRenewRecipe();
        if (renewRecipeEntery != null) {
            // Cleared first so ids of products removed elsewhere do not linger.
            medicineIds.clear();
            for (Product product : renewRecipeEntery.getProducts()) {
                medicineIds.add(product.getProduct());
            }
            ((MedicineListAdapter) adapter).setSelectMedicineIds(medicineIds);
            adapter.notifyDataSetChanged();
        }
    }
}
