/*
 * Shows the user's withdrawal accounts in a vertical list with gray dividers and an empty-state
 * message. It also offers two buttons that hand off to the hosting MyAccountActivity to add a bank
 * card or an Alipay account. onViewCreated creates the disposable container, the list and its
 * adapter before onResume runs. Each resume then requests the account list on the IO scheduler and
 * delivers it on the main thread, replacing the adapter's data. Every request's subscription goes
 * into one CompositeDisposable, which onDestroyView clears so that no callback runs once the view
 * is gone.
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

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.wrapper.BaseActivity;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.WithdrawAccount;
import com.dordator.xzard.data.models.WithdrawAccountResponse;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAccountFragment extends StyleFragment {

    public static final String TAG = "WithdrawAccountFragment";
    private RecyclerView accountRv;
    private WithdrawAccountAdapter adapter;
    /**
     * Holds the network subscriptions of the current view; created in onViewCreated and cleared in
     * onDestroyView.
     */
    private CompositeDisposable disposable;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdraw_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(true);
        this.setHasOptionsMenu(true);
        // Created before any fetch, so the onSubscribe callback in fetchData, first reached from
        // onResume, always has a container to add to.
        disposable = new CompositeDisposable();
        accountRv = view.findViewById(R.id.recycler_view);
        initToolBar(view, "提现账户");
        // initRecyclerView creates the adapter, so it must run before the empty view is attached
        // below, which calls into that adapter.
        initRecyclerView();
        initButton(view);
        // The adapter shows this view whenever its data list is empty, for example when the server
        // returns zero accounts.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_data,null);
        ((TextView) emptyView.findViewById(R.id.tv_content)).setText("你还没有添加账户");
        adapter.setEmptyView(emptyView);
    }

    private void initButton(View view) {
        // Both buttons cast the host activity to MyAccountActivity, so this fragment must be
        // attached to that activity or a click throws ClassCastException.
        view.findViewById(R.id.add_bank).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                ((MyAccountActivity) getActivity()).gotoAddBank();
            }
        });
        view.findViewById(R.id.add_alipay).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                ((MyAccountActivity) getActivity()).gotoAddAliPay();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up accounts added in the screens opened by the buttons
        // once the user comes back.
        fetchData();
    }
    private void fetchData() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().listWithdrawAccount()
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<WithdrawAccountResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<WithdrawAccountResponse> response) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        // Status 0 means success; any other status shows the server's message as a
                        // toast and leaves the current list as it was.
                        if (response.status == 0) {
                            updateAccountView(response.data.getDocs());
                        } else {
                            ErrorUtils.toastError(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress overlay is hidden on failure as well, so it does not stay
                        // on screen after a network error.
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }

    private void updateAccountView(List<WithdrawAccount> accounts) {
        // Replaces the whole list instead of appending, so repeated resumes never duplicate rows.
        adapter.setNewData(accounts);
    }

    private void initRecyclerView() {
        accountRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(Color.GRAY));
        accountRv.addItemDecoration(itemDecoration);
        adapter = new WithdrawAccountAdapter(R.layout.item_withdraw_account, new ArrayList<>());
        // Item clicks are registered with an empty handler, so tapping a row does nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
        });
        accountRv.setAdapter(adapter);
    }

    /**
     * Installs the fragment's toolbar as the activity's support action bar, with a fixed title and
     * a back-arrow up indicator; the host must be a BaseActivity for the cast to succeed.
     */
    private Toolbar initToolBar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle("提现账户");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.black_back_arrow);
        return toolbar;
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes pending requests, so their onSuccess and onError no longer touch the
        // adapter or the progress view after the view is destroyed.
        disposable.clear();
        super.onDestroyView();
    }
}
