/*
 * Shows the user's bonus account: three balance labels filled by getBonus and a paged list of
 * withdraw records filled by loadData, both started from onCreate through initData. loadData reads
 * the shared page field, which the adapter's load-more callback increments before each extra
 * request and which onError rolls back when a later page fails. The withdraw button starts
 * WithDrawActivity for a result, and a RESULT_OK return refreshes the balances and reloads the
 * list from page 1. Both requests run on the IO scheduler, deliver on the main scheduler and add
 * their subscriptions to the inherited disposable container.
 */
package com.dordator.xzard.workjava.tcm.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.BonusBeans;
import com.dordator.xzard.data.models.WithdrawRecord;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.home.service.myaccount.WithDrawActivity;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.tcm.mycenter.adapter.TCMWithDrawRecordAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class TCMMyAccountActivity extends StyleActivity {
    /**
     * Request code matched in onActivityResult; only a result for this code triggers a refresh.
     */
    private static final int WITH_DRAW_CODE = 100;
    private static final String CAN_WITH_DRAW = "canWithDraw";
    private static final String TOTAL = "total";
    private static final String WAIT_BONUS = "waitBonus";
    private RecyclerView recyclerView;
    private TCMWithDrawRecordAdapter adapter;
    /**
     * One-based page of withdraw records most recently requested; when it is 1 a successful
     * response replaces the list, and higher values append to it.
     */
    private int page = 1;
    private String canWithDrawBonus;
    private String totalWithDrawBonus;
    private String waitWithDrawBonus;
    private TextView canWithDrawTextView;
    private TextView totalWithDrawTextView;
    private TextView waitWithDrawTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tcm_activity_my_account);
        translucentStatus();
        initToolBar(ResUtils.getString(R.string.my_account));
        canWithDrawTextView = findViewById(R.id.tv_integral_num);
        totalWithDrawTextView = findViewById(R.id.total_withdraw_num);
        waitWithDrawTextView = findViewById(R.id.wait_withdraw_num);
        findViewById(R.id.withdraw_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TCMMyAccountActivity.this, WithDrawActivity.class);
                startActivityForResult(intent, WITH_DRAW_CODE);
            }
        });
        initRecyclerView();
        initData();
    }


    private void initRecyclerView() {
        recyclerView = findViewById(R.id.record_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list, so the empty view set below is what shows until
        // the first page arrives.
        adapter = new TCMWithDrawRecordAdapter(R.layout.tcm_with_draw_item_layout, new ArrayList<>());
        View emptyView = initEmptyView();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Load-more stays off until a non-empty page arrives, so the callback cannot fire before
        // there is any data to extend.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advancing page before loadData makes the request ask for the next page; onError
                // undoes this step if the request fails, e.g. a failed request for page 3 leaves
                // page at 2.
                page++;
                loadData();
            }
        }, recyclerView);
    }

    private View initEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.base_empty_view, null);
        ImageView imageView = emptyView.findViewById(R.id.imageView31);
        imageView.setImageResource(R.mipmap.tcm_no_data_icon);
        return emptyView;
    }

    private void initData() {
        // Both requests are skipped when getIntent() returns null.
        if (getIntent() == null) {
            return;
        }
        loadData();
        getBonus();
    }

    private void loadData() {
        // The progress view shown here is hidden again on both the success and the error path.
        ViewUtils.showOrHideProgressView(this, true);
        DataRepository.getInstance().getTCMWithdrawRecord(page)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<WithdrawRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<WithdrawRecord> response) {
                        ViewUtils.showOrHideProgressView(TCMMyAccountActivity.this, false);
                        // Only status 200 counts as success here; any other status shows the
                        // response message as a toast and leaves the list and page unchanged.
                        if (response.status == 200) {
                            // A null body, null docs or an empty docs list is taken as the end of
                            // the records, so load-more is switched off.
                            if (response.getData() == null ||
                                    response.getData().getDocs() == null ||
                                    response.getData().getDocs().size() == 0) {
                                adapter.setEnableLoadMore(false);
                            } else {
                                // Page 1 replaces the adapter's data, which matters after a
                                // withdraw resets page to 1; later pages append to what is already
                                // shown.
                                if (page == 1) {
                                    adapter.setNewData(response.getData().getDocs());
                                } else {
                                    adapter.addData(response.getData().getDocs());
                                }
                                adapter.setEnableLoadMore(true);
                            }
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                        // Ends the load-more state in every success case, including non-200
                        // statuses, so the adapter can request again.
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(TCMMyAccountActivity.this, false);
                        ErrorUtils.doOnError(e);
                        // For a failed later page the counter steps back so a retry asks for the
                        // same page again, and the adapter shows its failure footer; a failed
                        // first page only ends the loading state.
                        if (page > 1) {
                            page--;
                            adapter.loadMoreFail();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Fills the three balance labels; unlike loadData it treats status 0 as success and shows no
     * progress view, and any other status or an error leaves the labels as they were.
     */
    public void getBonus() {
        DataRepository.getInstance().getBonus()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<BonusBeans>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<BonusBeans> userResponse) {
                        if (userResponse.status == 0) {
                            canWithDrawBonus = userResponse.getData().getWithdrawBouns();
                            totalWithDrawBonus = userResponse.getData().getTotal();
                            waitWithDrawBonus = userResponse.getData().getWaitBouns();
                            canWithDrawTextView.setText(canWithDrawBonus);
                            totalWithDrawTextView.setText(totalWithDrawBonus);
                            waitWithDrawTextView.setText(waitWithDrawBonus);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from the withdraw screen change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A completed withdraw can change both balances and records, so balances are fetched
            // again and the list restarts at page 1, which makes loadData replace rather than
            // append.
            case WITH_DRAW_CODE:
                getBonus();
                page = 1;
                loadData();
                break;
        }
    }
}
