/*
 * Shows health monitoring readings for one consumer and monitor item as a paged list under a two-
 * or three-column header. The inherited RecyViewFragment uses createDataOb to build each page
 * request for the current time range and ids. dataChangeBefore, given a response's list data, sets
 * the header texts and the isTowColumns flag, and convert reads that flag when binding each row.
 * setQueryTime changes the range used by later requests.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.HealthMonitoringFromBean;
import com.dordator.xzard.data.models.ListData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.workflow.base.RecyViewFragment;
import com.dordator.xzard.workjava.healthmonitoring.MonitoringTimeListener;

import io.reactivex.Observable;

public class HealthMonitoringFormFragment extends RecyViewFragment<HealthMonitoringFromBean> implements MonitoringTimeListener {
    @BindView(R.id.header_center_txt)
    TextView header_center_txt;
    @BindView(R.id.header_right_txt)
    TextView header_right_txt;

    /**
     * Copied from the arguments in onCreate; startTime and endTime are read on each createDataOb
     * call, so setQueryTime affects the next request.
     */
    private String consumerid;
    private String monitorid;
    private String startTime;
    private String endTime;
    private boolean isTowColumns;
    private int sort;

    /**
     * Uses the same argument keys as the chart fragment, and onCreate reads them back.
     */
    public static HealthMonitoringFormFragment getInstance(String consumerid, String monitorid,
                                                           String startTime, String endTime, int sort) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_consumerid", consumerid);
        bundle.putString("extra_monitorid", monitorid);
        bundle.putString("extra_starttime", startTime);
        bundle.putString("extra_endtime", endTime);
        bundle.putInt("extra_sort", sort);
        HealthMonitoringFormFragment fragment = new HealthMonitoringFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        consumerid = getArguments().getString("extra_consumerid");
        monitorid = getArguments().getString("extra_monitorid");
        startTime = getArguments().getString("extra_starttime");
        endTime = getArguments().getString("extra_endtime");
        sort = getArguments().getInt("extra_sort", 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown by the adapter when there are no rows, with the no-monitoring-data text; it is
        // inflated without a parent because setEmptyView places it in the adapter's own container.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_data, null);
        TextView tx = emptyView.findViewById(R.id.des_txt);
        tx.setText(R.string.no_monitoring_data);
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected Observable<Response<ListData<HealthMonitoringFromBean>>> createDataOb() {
        // page and pageSize come from the base class, which drives paging; this method supplies
        // only the range and the ids.
        return DataRepository.getInstance().queryHealthMonitoringList(page, pageSize, startTime, endTime, consumerid, monitorid);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_health_monitoring_form;
    }

    @Override
    protected BaseQuickAdapter<HealthMonitoringFromBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<HealthMonitoringFromBean, BaseViewHolder>(R.layout.layout_health_monitoring_form_rec_item) {
            @Override
            protected void convert(BaseViewHolder helper, HealthMonitoringFromBean item) {
                helper.setText(R.id.monitoring_time_txt, Apphelper.fromatDate(item.date, "yyyy-MM-dd\nHH:mm"))
                        .setGone(R.id.ver_view, sort == 1 || sort == 3)
                        .setGone(R.id.monitoring_name_txt, !isTowColumns)
                        .setText(R.id.monitoring_name_txt, !TextUtils.isEmpty(item.name) ? item.name :("" + item.value))
                        .setText(R.id.monitoring_value_txt, (item.value1 == 0.0f ? item.value : item.value1) + "");
            }
        };
    }

    @Override
    protected void dataChangeBefore(ListData<HealthMonitoringFromBean> listData) {
        //分两列或三列显示
        if (listData.tableHeaders != null && listData.tableHeaders.size() > 2) {
            isTowColumns = false;
            header_center_txt.setText(listData.tableHeaders.get(1));
            header_right_txt.setText(listData.tableHeaders.get(2));
            header_right_txt.setVisibility(View.VISIBLE);
        } else {
            isTowColumns = true;
            if (listData.tableHeaders != null && listData.tableHeaders.size() > 1) {
                header_center_txt.setText(listData.tableHeaders.get(1));
            }
            header_right_txt.setVisibility(View.GONE);
        }
    }

    @Override
    public void setQueryTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
