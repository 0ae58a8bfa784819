/*
 * Fetches the user's withdrawal records once when the view is built and lists them, with an
 * empty-state view when there are none. onViewCreated sets up the toolbar and RecyclerView, then
 * calls fetchData. fetchData runs the repository request on the IO scheduler and handles the
 * result on the main scheduler. A zero status hands the record docs to the adapter; any other
 * status, or an error, shows a toast. The request's Disposable lives in a CompositeDisposable that
 * is created with the view and cleared in onDestroyView.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.wrapper.BaseActivity;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.WithdrawRecord;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class WithdrawRecordFragment extends StyleFragment {

    public static final String TAG = "WithdrawRecordFragment";

    private WithdrawRecordAdapter adapter;

    private RecyclerView recordRv;
    
    /**
     * Created in onViewCreated and cleared in onDestroyView. It holds at most the single fetch
     * subscription made per view.
     */
    private CompositeDisposable disposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdraw_record, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // A clickable root consumes touches, so taps on the fragment do not fall through to views
        // behind it.
        view.setClickable(true);
        recordRv = view.findViewById(R.id.recycler_view);
        // Must exist before fetchData runs, because onSubscribe adds the request to it.
        disposable = new CompositeDisposable();
        initToolBar(view, "积分兑换明细");
        // Must come before setEmptyView below, since this call is what creates the adapter.
        initRecyclerView();
        // Inflated without a parent; the adapter places it itself when its data list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_data, null);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText("暂无兑换记录");
        adapter.setEmptyView(emptyView);
        fetchData();
    }

    private void fetchData() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getWithdrawRecord()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<WithdrawRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<WithdrawRecord> recordResponse) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Only status 0 counts as success. Any other value shows the server's
                        // message, and the list keeps its current (initially empty) contents.
                        if (recordResponse.status == 0) {
                            updateDataView(recordResponse.data);
                        } else {
                            ErrorUtils.toastError(recordResponse.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void updateDataView(WithdrawRecord withdrawRecord) {
        // Replaces the whole list. An empty docs list makes the adapter show the empty view set in
        // onViewCreated.
        adapter.setNewData(withdrawRecord.getDocs());
    }

    private void initRecyclerView() {
        recordRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) divider).setDrawable(new ColorDrawable(Color.GRAY));
        recordRv.addItemDecoration(divider);
        // Starts with an empty list, so the empty view is shown until the fetch returns.
        adapter = new WithdrawRecordAdapter(R.layout.item_withdraw_record, new ArrayList<>(0));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        recordRv.setAdapter(adapter);
    }

    /**
     * Casts the host to BaseActivity to install the layout's toolbar as the support action bar. It
     * then sets the title and a back-arrow home indicator.
     */
    private Toolbar initToolBar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle("积分兑换明细");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.black_back_arrow);
        return toolbar;
    }

    @Override
    public void onDestroyView() {
        // clear disposes the pending request so its callbacks no longer run against a destroyed
        // view. The composite stays reusable for the next onViewCreated.
        disposable.clear();
        // A cancelled request gets no callback, so the progress view is hidden here.
        ViewUtils.showOrHideProgressView(getActivity(), false);
        super.onDestroyView();
    }
}
