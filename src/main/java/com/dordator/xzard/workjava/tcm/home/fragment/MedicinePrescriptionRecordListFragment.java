/*
 * Shows a paged list of medicine prescription records that can be narrowed by a search keyword.
 * The isFromSearch argument picks one of two modes. As a plain list it shows a search bar that
 * opens PrescriptionRecordSearchActivity. Inside the search screen it hides that bar, fixes status
 * to "0" and is reloaded with a keyword through updateList. Each request comes from createDataOb,
 * which passes the current status, keyword and the base class's page to the repository, and
 * TCMMedicinePreRecordAdapter draws the rows.
 */
package com.dordator.xzard.workjava.tcm.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMMedicinePreRerodBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.tcm.home.PrescriptionRecordSearchActivity;
import com.dordator.xzard.workjava.tcm.home.adapter.TCMMedicinePreRecordAdapter;
import com.dordator.xzard.workjava.utils.ResUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.Observable;

import java.util.ArrayList;

public class MedicinePrescriptionRecordListFragment extends RecyViewFragment<TCMMedicinePreRerodBean> {

    private static final String IS_FROM_SEARCH = "isFromSearch";

    private boolean isFromSearch;

    private FrameLayout searchTotalLayout;

    /**
     * Both start as null. status is set only in search mode and the keyword only through
     * updateList, so a plain-list request passes null for each.
     */
    private String searchKeyString, status;

    private EditText searchEditText;

    /**
     * Stores the mode in the arguments Bundle, where initView reads it back; without that argument
     * isFromSearch stays false.
     */
    public static MedicinePrescriptionRecordListFragment getInstance(boolean isFromSearch) {
        MedicinePrescriptionRecordListFragment fragment = new MedicinePrescriptionRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_SEARCH, isFromSearch);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);

        searchEditText = view.findViewById(R.id.et_search);

        searchTotalLayout = view.findViewById(R.id.clt_parent);
        searchTotalLayout.setBackgroundColor(ResUtils.getColor(R.color.color_e8e8e8));

        if (getArguments() != null) {
            isFromSearch = getArguments().getBoolean(IS_FROM_SEARCH);
        }

        // In search mode the bar is hidden and status is pinned to "0" here, ahead of the first
        // request that reads it in createDataOb.
        if (isFromSearch) {
            ViewUitls.setViewVisible(searchTotalLayout, false);
            status = "0";
        }

        // The listener is attached in both modes, but in search mode the bar is hidden and cannot
        // be tapped.
        searchTotalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = PrescriptionRecordSearchActivity.getIntent(mActivity, 2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected Observable<Response<ListData<TCMMedicinePreRerodBean>>> createDataOb() {
        // Reads status, searchKeyString and page when called, so changing these fields and calling
        // refresh changes the next request.
        return DataRepository.getInstance().getTCMMedicinePreRecordList(status, searchKeyString, page);
    }

    @Override
    protected BaseQuickAdapter<TCMMedicinePreRerodBean, BaseViewHolder> getAdapter() {
        return new TCMMedicinePreRecordAdapter(getContext(), R.layout.prescription_record_list_item_layout, new ArrayList<>());
    }

    @Override
    protected boolean isAddEmptyView() {
        return true;
    }

    @Override
    protected boolean isResumeRefresh() {
        // Returns false; the loads this fragment starts itself are the one in onViewCreated and
        // those from updateList.
        return false;
    }

    @Override
    protected void dealEmptyImageView(ImageView emptyImageView) {
        super.dealEmptyImageView(emptyImageView);
        emptyImageView.setImageResource(R.mipmap.tcm_no_record_icon);
    }

    @Override
    protected void dealEmptyTextView(TextView emptyTipTextView) {
        super.dealEmptyTextView(emptyTipTextView);
        emptyTipTextView.setText("暂无记录");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.medicine_record_list_layout;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Replaces the keyword and reloads; a null or empty keyword is passed to the repository as it
     * is.
     */
    public void updateList(String searchKeyString) {
        this.searchKeyString = searchKeyString;
        refresh();
    }
}
