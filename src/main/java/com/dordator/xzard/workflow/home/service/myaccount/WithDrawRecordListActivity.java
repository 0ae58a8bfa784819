/*
 * Shows the user's withdrawal history. onCreate sets the layout, toolbar and list, then fetchData
 * loads the records once and hands them to WithdrawRecordAdapter. The list is a vertical
 * RecyclerView with grey dividers, and it shows an empty view while the adapter has no rows. A
 * progress view is shown from the request until either callback hides it.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.WithdrawRecord;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class WithDrawRecordListActivity extends StyleActivity {

    public static final String TAG = "WithdrawRecordFragment";

    /**
     * The adapter is created in initRecyclerView, which must run before fetchData so that
     * onSuccess finds a non-null adapter.
     */
    private WithdrawRecordAdapter adapter;
    private RecyclerView recordRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw_record);
        translucentStatus();
        initToolBar("积分兑换明细");
        recordRv = findViewById(R.id.recycler_view);
        initRecyclerView();
        fetchData();
    }

    private void fetchData() {
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance()
                .getWithdrawRecord()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<WithdrawRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<WithdrawRecord> response) {
                        ViewUtils.showOrHideProgressView(WithDrawRecordListActivity.this, false);

                        // Status 0 means success here. Any other status shows the server message
                        // as a toast, and the list keeps its empty state.
                        if (response.status == 0) {
                            // setNewData replaces the adapter's whole list rather than appending
                            // to it.
                            adapter.setNewData(response.data.getDocs());
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(WithDrawRecordListActivity.this, false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void initRecyclerView() {
        recordRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItem = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        dividerItem.setDrawable(new ColorDrawable(Color.GRAY));
        recordRv.addItemDecoration(dividerItem);
        // The list starts empty, with zero capacity, so the empty view shows until records arrive.
        adapter = new WithdrawRecordAdapter(R.layout.item_withdraw_record, new ArrayList<>(0));
        // The empty view layout is inflated with recordRv as its parent.
        adapter.setEmptyView(R.layout.base_empty_view, recordRv);
        recordRv.setAdapter(adapter);
    }
}
