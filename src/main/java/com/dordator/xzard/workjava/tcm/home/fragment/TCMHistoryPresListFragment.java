/*
 * Shows a paged, searchable list of past prescription records, either for one consumer or without
 * a consumer filter. type picks the scope: 1 sends consumerId to the repository and 2 sends null,
 * while hcpId is the current account's user id. initData hides the two scope tabs and forces type
 * 2 when no consumerId was supplied; tab clicks change type, recolor the tabs and reload. A click
 * on a row child opens a drug dialog whose result goes to the host when it is
 * AllPrescriptionListActivity.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMDrugBean;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.AccountManager;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.tcm.home.AllPrescriptionListActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMHistoryListAdapter;
import com.dordator.xzard.workjava.tcm.home.dialog.TCMDrugInfoDialog;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TCMHistoryPresListFragment extends RecyViewFragment<TCMRecordListBean> implements View.OnClickListener {
    private TextView selfView, allView;
    private EditText searEditText;
    private String searchKeyString;
    /**
     * Null or empty when the fragment was created without a consumer.
     */
    private String consumerId;
    /**
     * 1 filters by consumerId, 2 sends no consumer id; starts at 1 to match the default tab.
     */
    private int type = 1;
    private String hcpId;

    public static TCMHistoryPresListFragment getInstance(String consumerId) {
        TCMHistoryPresListFragment instance = new TCMHistoryPresListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("consumerId", consumerId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load once the view exists.
        refresh();
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.tcm_history_pres_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (view == null) return;
        // Read once, so every request carries the same account id.
        hcpId = AccountManager.get().getAccount().getUserId();
        selfView = view.findViewById(R.id.self_view);
        allView = view.findViewById(R.id.all_view);
        selfView.setOnClickListener(this);
        allView.setOnClickListener(this);
        searEditText = view.findViewById(R.id.search_et);
        initSearchView();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            consumerId = getArguments().getString("consumerId");
        }
        // Without a consumer id, type 1 would send an empty filter, so both tabs are hidden and
        // type is fixed at 2.
        if (TextUtils.isEmpty(consumerId)) {
            ViewUitls.setViewVisible(selfView, false);
            ViewUitls.setViewVisible(allView, false);
            type = 2;
        }

    }


    private void initSearchView() {
        autoDoSearchSoftInput("请输入患者姓名、诊断",searEditText, getContext(), new SingleClickListener() {
            @Override
            public void singleClick(String data) {
                // Stores the new key and reloads.
                searchKeyString = data;
                refresh();
            }
        });
    }


    @Override
    protected Observable<Response<ListData<TCMRecordListBean>>> createDataOb() {
        // e.g. type 1 with consumerId "c1" sends ("c1", key, hcpId, page); type 2 sends (null,
        // key, hcpId, page).
        return DataRepository.getInstance().importHistoryRecordList( type == 1 ? consumerId : null, searchKeyString, hcpId, page);
    }

    @Override
    protected BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> getAdapter() {
        TCMHistoryListAdapter listAdapter = new TCMHistoryListAdapter(R.layout.history_list_item_layout, new ArrayList<TCMRecordListBean>());
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click of a row opens the dialog with that row's columns; the clicked
                // view's id is not checked.
                TCMDrugInfoDialog instance = TCMDrugInfoDialog.getInstance(((TCMRecordListBean) listAdapter.getData().get(position)).getColumns());
                instance.setCallBackListener(new TCMDrugInfoDialog.CallBack() {
                    @Override
                    public void setDrugResult(List<TCMDrugBean> drugBeans) {
                        if (getActivity() instanceof AllPrescriptionListActivity) {
                            ((AllPrescriptionListActivity) getActivity()).sendDrug(drugBeans);
                        }
                    }
                });
                instance.show(getChildFragmentManager(), "dialog");

            }
        });
        return listAdapter;
    }

    @Override
    public void onClick(View v) {
        // The selected tab gets color_c53a3b and the other color_333333; clicking the already
        // selected tab still reloads.
        if (v == null) return;
        if (v.getId() == R.id.self_view) {
            type = 1;
            selfView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            allView.setTextColor(ResUtils.getColor(R.color.color_333333));
            refresh();
        } else if (v.getId() == R.id.all_view) {
            type = 2;
            selfView.setTextColor(ResUtils.getColor(R.color.color_333333));
            allView.setTextColor(ResUtils.getColor(R.color.color_c53a3b));
            refresh();
        }
    }


    @Override
    protected void dealEmptyImageView(ImageView imageView) {
        super.dealEmptyImageView(imageView);
        imageView.setImageResource(R.mipmap.tcm_no_data_icon);
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returning false means reloads here come from onViewCreated, a search or a tab click.
        return false;
    }
}
