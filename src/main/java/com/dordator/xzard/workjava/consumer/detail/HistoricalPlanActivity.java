/*
 * Lists a consumer's past prescription records page by page and lets the user pick one to return.
 * The base class fetches data through createDataOb with its page counter and shows it in the
 * adapter from getAdapter. Tapping a row only records its position, and the bottom button returns
 * that record's prescription with RESULT_OK. With no valid selection, the button closes the screen
 * without setting a result.
 */
package com.dordator.xzard.workjava.consumer.detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.models.TCMRecordListBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewActivity;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * 历史方案页
 */
public class HistoricalPlanActivity extends RecyViewActivity<TCMRecordListBean> {

    /**
     * Read from the intent in initView and passed to the record query; it stays null if the extra
     * is missing.
     */
    private String consumerId;
    private HistoryPlanAdapter listAdapter;

    public static Intent getIntent(Context context, String consumerId) {
        Intent intent = new Intent(context, HistoricalPlanActivity.class);
        intent.putExtra("consumerId", consumerId);

        return intent;
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.history_plan_activity_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        translucentStatus();
        initToolBar("选择历史方案");

        if (getIntent() != null) {
            consumerId = getIntent().getStringExtra("consumerId");
        }

        final TextView tvSelectRecord = findViewById(R.id.add_record);
        tvSelectRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int selectPosition = listAdapter.getSelectPosition();
                // An out-of-range position, such as -1 or an index past the end of a reloaded
                // list, finishes without setting a result.
                if (selectPosition < 0 || selectPosition > listAdapter.getData().size() - 1) {
                    finish();
                    return;
                }

                final TCMRecordListBean recordListBean = listAdapter.getData().get(selectPosition);
                Intent intent = new Intent();
                // Only the chosen record's prescription goes back to the caller, under the key
                // "prescription".
                intent.putExtra("prescription", recordListBean.getPrescription());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (Apphelper.isTCM()) {
            tvSelectRecord.setBackgroundResource(R.drawable.shape_c53a3b_5_radius);
        }
    }

    @Override
    protected void dealEmptyImageView(ImageView noDataImage) {
        super.dealEmptyImageView(noDataImage);
        if (Apphelper.isTCM()) {
            noDataImage.setImageResource(R.mipmap.tcm_no_data_icon);
        }
    }

    @Override
    protected boolean isAddEmptyView() {
        // Enables the empty view, which TCM builds restyle in dealEmptyImageView.
        return true;
    }

    @Override
    protected Observable<Response<ListData<TCMRecordListBean>>> createDataOb() {
        // page comes from the base class and selects which page of records is fetched.
        return DataRepository.getInstance().getPatientPrescriptionRecordList(consumerId, page);
    }

    @Override
    protected BaseQuickAdapter<TCMRecordListBean, BaseViewHolder> getAdapter() {
        // The reference is kept so the bottom button can read the selected position.
        listAdapter = new HistoryPlanAdapter(R.layout.history_plan_item_layout, new ArrayList<>());
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap only records the selection; nothing is returned until the bottom button is
                // pressed.
                listAdapter.setSelectPosition(position);
            }
        });
        return listAdapter;
    }
}
