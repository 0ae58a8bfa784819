/*
 * Lists the doctor's common medicines as a paged list whose loading, adapter, page counters and
 * disposable come from RecyViewFragment through createDataOb and getAdapter. onViewCreated wires
 * an image button to Apphelper.fetchMyMedicineInfo, adds gray row dividers, installs a coloured
 * hint as the empty view, and routes child clicks: the content area opens the medicine's detail
 * screen and the right-hand text deletes the row. deleteMedicine calls the server and, on status
 * 0, removes the row locally instead of reloading the page.
 */
package com.dordator.xzard.workflow.home.service.medicine;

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
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.MedicineDetails;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.base.RecyViewFragment;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class DailyMedicineFragment extends RecyViewFragment<MedicineDetails> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.reporting_shortages_img).setOnClickListener(v -> {
            Apphelper.fetchMyMedicineInfo(getActivity(), disposable);
        });
        ((MedicineListAdapter) adapter).setIsCanLiftSwipe(true);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        ColorDrawable divider = new ColorDrawable(Color.GRAY);
        dividerItemDecoration.setDrawable(divider);
        rec_view.addItemDecoration(dividerItemDecoration);
        // Only content_view and right_txt are handled; clicks on other child views have no effect.
        // Both branches look the item up by the position at click time.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            MedicineDetails medicineDetails = this.adapter.getItem(position);
            if (view1.getId() == R.id.content_view) {
                // Only the medicine's id is passed to the detail screen, not the whole item.
                startActivity(MedicineDetailActivity.getIntent(getActivity(), this.adapter.getItem(position).getId()));
            }
            if (view1.getId() == R.id.right_txt) {
                deleteMedicine(medicineDetails, position);
            }
        });
        setEmptyView(rec_view);
    }

    @Override
    protected Observable<Response<ListData<MedicineDetails>>> createDataOb() {
        // Reads page and pageSize from the base class on each call, so the base's paging decides
        // which slice is fetched; the first argument is always an empty string here.
        return DataRepository.getInstance().getDailyMedicineList("", page, pageSize);
    }

    @Override
    protected BaseQuickAdapter<MedicineDetails, BaseViewHolder> getAdapter() {
        BaseQuickAdapter<MedicineDetails, BaseViewHolder> rpAdapter = new MedicineListAdapter(R.layout.item_medicine_details, null, true);
        return rpAdapter;
    }

    /**
     * Builds the empty-state hint from five appended segments, alternating the light gray 999999
     * colour and the dark 333333 colour.
     */
    private void setEmptyView(RecyclerView rv) {
        View empty_view;
        empty_view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, rv, false);
        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append("在右侧“");
        // Each span is placed by counting back from the end by the length of the segment just
        // appended: 4, 4, 8, 3 and 23 characters. Editing any of these strings means changing its
        // matching offset, or the colours land on the wrong characters.
        spanString.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.append("全科药品");
        spanString.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_333333)), spanString.length() - 4, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.append("”中将药品加入“");
        spanString.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), spanString.length() - 8, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.append("常用药");
        spanString.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_333333)), spanString.length() - 3, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.append("”列表，即可在推荐用药时，将此药快速加入处方。");
        // 23 is the length of the closing sentence, counting its leading closing quote and final
        // full stop.
        spanString.setSpan(new ForegroundColorSpan(Platform.getColor(R.color.color_999999)), spanString.length() - 23, spanString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView textView = (TextView) empty_view.findViewById(R.id.empty_text);
        textView.setText(spanString);
        // Handing the view to the adapter lets it show the hint whenever the list holds no items.
        adapter.setEmptyView(empty_view);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_daily_medicine;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Takes the row position from the click so a successful delete can update the list in place.
     */
    private void deleteMedicine(MedicineDetails details, int pos) {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().deleteMedicine(details.getId())
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<Void> voidResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (voidResponse.status == 0) {
                            // Removing locally avoids a full refresh; the rows after it shift up
                            // by one.
                            adapter.remove(pos);
                        } else {
                            ErrorUtils.toastError(voidResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in onSuccess, the progress view is hidden first so a failed delete
                        // never leaves the screen blocked.
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }
}
