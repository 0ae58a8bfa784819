/*
 * Shows monitoring records for one consumer and monitor in a time range as a paged list on the
 * RecyViewFragment base. createDataOb builds the repository request from the stored arguments and
 * the inherited page and pageSize. dataChangeBefore receives each loaded ListData, sets the column
 * headers and the isTowColumns flag, and the adapter's convert reads that flag and the sort
 * argument when binding a row. An empty-data view carrying the no-monitoring-data text is
 * installed on the adapter once the view exists.
 */
package ui.healthmonitoring;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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

import io.reactivex.Observable;

public class HealthMonitoringFormFragment extends RecyViewFragment<HealthMonitoringFromBean> implements MonitoringTimeListener {

    @BindView(R.id.header_center_txt)
    TextView header_center_txt;

    @BindView(R.id.header_right_txt)
    TextView header_right_txt;

    private String consumerid;
    private String monitorid;
    private String startTime;
    private String endTime;
    private int sort;
    /**
     * True when the response has at most two table headers; row binding then hides the name
     * column.
     */
    private boolean isTowColumns;

    public static HealthMonitoringFormFragment getInstance(String consumerid, String monitorid, String startTime, String endTime, int sort){
       Bundle bundle = new Bundle();
       bundle.putString("extra_consumerid",consumerid);
       bundle.putString("extra_monitorid",monitorid);
       bundle.putString("extra_starttime",startTime);
       bundle.putString("extra_endtime",endTime);
       bundle.putInt("extra_sort",sort);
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
        sort = getArguments().getInt("extra_sort",0);
    }

    @Override
    protected int mainLayoutId() {
        return R.layout.fragment_health_monitoring_form;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with no parent; the adapter shows it when the list has no rows.
        View empty_data = getLayoutInflater().inflate(R.layout.empty_data, null, false);
        TextView empty_data_txt = empty_data.findViewById(R.id.empty_data_txt);
        empty_data_txt.setText(R.string.no_monitoring_data);
        adapter.setEmptyView(empty_data);
    }

    @Override
    protected Observable<Response<ListData<HealthMonitoringFromBean>>> createDataOb() {
        return DataRepository.getInstance().queryHealthMonitoringList(page,pageSize,startTime,endTime,consumerid,monitorid);
    }

    @Override
    protected void dataChangeBefore(ListData<HealthMonitoringFromBean> data) {
        // More than two headers means three columns: header 1 goes to the center and header 2 to
        // the right. Otherwise only header 1 is used, if present, and the right header is hidden.
        // Header 0 is never read here.
        if(data.tableHeaders != null && data.tableHeaders.size() > 2){
           isTowColumns = false;
           header_center_txt.setText(data.tableHeaders.get(1));
           header_right_txt.setText(data.tableHeaders.get(2));
           header_right_txt.setVisibility(View.VISIBLE);
        }else {
            isTowColumns = true;
            if(data.tableHeaders != null && data.tableHeaders.size() > 1){
                header_center_txt.setText(data.tableHeaders.get(1));
            }
            header_right_txt.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseQuickAdapter<HealthMonitoringFromBean, BaseViewHolder> getAdapter() {
        return new BaseQuickAdapter<HealthMonitoringFromBean, BaseViewHolder>(R.layout.layout_health_monitoring_form_rec_item){

            @Override
            protected void convert(BaseViewHolder helper, HealthMonitoringFromBean item) {
                // Time shows date and clock time on two lines, and the divider view is hidden when
                // sort is 1 or 3. The name column falls back to the value as text. The value
                // column shows value1 unless it is 0f; for example, value1 0 and value 5.2 show
                // 5.2.
                helper.setText(R.id.monitoring_time_txt, Apphelper.fromatDate(item.date,"yyyy-MM-dd\nHH:mm"))
                        .setGone(R.id.ver_view,sort == 1 || sort == 3)
                        .setGone(R.id.monitoring_name_txt,isTowColumns ? false : true)
                        .setText(R.id.monitoring_name_txt,!TextUtils.isEmpty(item.name) ? item.name : ""+item.value)
                        .setText(R.id.monitoring_value_txt,(item.value1 == 0f?item.value:item.value1) + "");
            }
        };
    }

    /**
     * Only stores the range; createDataOb reads it on its next call.
     */
    @Override
    public void setQueryTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
