/*
 * Loads health-monitoring series for one consumer and monitor over a time range and draws them in
 * an MPAndroidChart LineChart. onCreate reads the arguments written by getInstance. onViewCreated
 * wires the tag and checkbox listeners, styles the chart and starts the query, and a successful
 * response goes to analysisData. With more than three series, a row of radio tags swaps one data
 * set between series; with up to three, checkboxes toggle one overlaid data set per non-empty
 * series. createChartEntry turns beans into entries, caches them per series position in
 * cacheEntrySp and sets the x axis range, and dataSetIndex uses that cache to map a position to
 * its data set.
 */
package ui.healthmonitoring;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dordator.base.common.util.ToastUtils;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.HealthMonitoringChartBean;
import com.dordator.xzard.data.models.HealthMonitoringFromBean;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthMonitoringChartFragment extends StyleFragment implements MonitoringTimeListener{

    @BindView(R.id.chart_clt)
    ConstraintLayout chart_clt;

    @BindView(R.id.chart_name_left_txt)
    CheckBox chart_name_left_txt;

    @BindView(R.id.chart_name_center_txt)
    CheckBox chart_name_center_txt;

    @BindView(R.id.chart_name_right_txt)
    CheckBox chart_name_right_txt;

    @BindView(R.id.chart_tag_rgp)
    RadioGroup chart_tag_rgp;

    @BindView(R.id.line_chart)
    LineChart line_chart;

    private String consumerid;
    private String monitorid;
    private String startTime;
    private String endTime;
    private int sort;
    /**
     * Entries per series position, filled by createChartEntry. A position has a key only once its
     * series has been built, which is what dataSetIndex and the checkbox guards test. It is
     * cleared before each successful response is analysed.
     */
    private SparseArray<List<Entry>> cacheEntrySp;
    /**
     * Series from the latest successful response; the list index equals the checkbox position and
     * the radio button id.
     */
    private List<HealthMonitoringChartBean> chartBeans;

    /**
     * Arguments are stored under the same keys that onCreate reads back.
     */
    public static HealthMonitoringChartFragment getInstance(String consumerid,String monitorid,String startTime,String endTime,int sort){
        Bundle bundle = new Bundle();
        bundle.putString("extra_consumerid",consumerid);
        bundle.putString("extra_monitorid",monitorid);
        bundle.putString("extra_starttime",startTime);
        bundle.putString("extra_endtime",endTime);
        bundle.putInt("extra_sort",sort);
        HealthMonitoringChartFragment fragment = new HealthMonitoringChartFragment();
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_monitoring_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // checkedId works as a list index because createTagView gives each button its position as
        // id. In tag mode the chart holds a single data set at index 0, and its values are swapped
        // for each tag.
        chart_tag_rgp.setOnCheckedChangeListener((group, checkedId) -> {
            // A series without points leaves the chart with no data, so the no-data text set in
            // setChartStyle shows instead.
            if(chartBeans.get(checkedId).data == null || chartBeans.get(checkedId).data.isEmpty()){
                if(line_chart.getLineData() != null){
                    line_chart.setData(null);
                }
                line_chart.invalidate();
                return;
            }
            // Reusing the existing data set keeps its styling; a new one is built only when the
            // chart has no data, for example after an empty tag was shown.
            if(line_chart.getLineData() != null){
                LineDataSet lineDataSet = (LineDataSet) line_chart.getLineData().getDataSetByIndex(0);
                lineDataSet.setValues(createChartEntry(chartBeans.get(checkedId).data,checkedId));
            }else{
                line_chart.setData(new LineData(refreashChartData(chartBeans.get(checkedId).data, Platform.getColor(R.color.color_1aad19),checkedId)));
            }
            ((LineData)line_chart.getData()).notifyDataChanged();
            line_chart.notifyDataSetChanged();
            line_chart.animateXY(2000,2000);
        });
        // Ignored until series 0 has been built, which never happens when it had no data. Series 0
        // is always data set 0, since no built series comes before it.
        chart_name_left_txt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(cacheEntrySp == null || cacheEntrySp.get(0) == null){
                return;
            }
            if(isChecked) {
                LineDataSet lineDataSet = (LineDataSet) line_chart.getLineData().getDataSetByIndex(0);
                lineDataSet.setValues(createChartEntry(chartBeans.get(0).data,0));
            }else {
                // Unchecking empties the data set instead of removing it, so the data-set indices
                // of later series stay as dataSetIndex computes them.
                line_chart.getLineData().getDataSetByIndex(0).clear();
            }
            line_chart.invalidate();
        });
        chart_name_center_txt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(cacheEntrySp == null || cacheEntrySp.get(1) == null){
                return;
            }
            if(isChecked) {
                // dataSetIndex skips positions whose series was not built.
                LineDataSet lineDataSet = (LineDataSet) line_chart.getLineData().getDataSetByIndex(dataSetIndex(1));
                lineDataSet.setValues(createChartEntry(chartBeans.get(1).data,1));
            }else {
                line_chart.getLineData().getDataSetByIndex(dataSetIndex(1)).clear();
            }
            line_chart.invalidate();
        });
        chart_name_right_txt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(cacheEntrySp == null || cacheEntrySp.get(2) == null){
                return;
            }
            if(isChecked) {
                LineDataSet lineDataSet = (LineDataSet) line_chart.getLineData().getDataSetByIndex(dataSetIndex(2));
                lineDataSet.setValues(createChartEntry(chartBeans.get(2).data,2));
            }else {
                line_chart.getLineData().getDataSetByIndex(dataSetIndex(2)).clear();
            }
            line_chart.invalidate();
        });
        // Styling comes before the query so the chart is configured when the response arrives.
        setChartStyle();
        queryHealthMonitoringChart();
    }

    private void setChartStyle() {
        line_chart.setBackgroundColor(Color.WHITE);
        Description description = line_chart.getDescription();
        description.setEnabled(false);
        line_chart.setTouchEnabled(true);
        line_chart.setScaleEnabled(false);
        line_chart.setDrawGridBackground(false);

        ChartMarker chartMarker = new ChartMarker(getActivity());
        chartMarker.setChartView(line_chart);
        line_chart.setMarker(chartMarker);

        // if disabled, scaling can be done on x- and y-axis separately
        line_chart.setPinchZoom(false);
        line_chart.setNoDataText(getString(R.string.no_monitoring_data));
        line_chart.setNoDataTextColor(Platform.getColor(R.color.color_999999));
        XAxis xAxis = line_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x units are hours, so a granularity of 24 keeps labels at least one day apart.
        xAxis.setGranularity(24.0f);
        xAxis.setAxisLineColor(Color.parseColor("#F2F2F2"));
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartAxisValueFormatter());
        xAxis.setAxisLineWidth(1);

        YAxis leftAxis = line_chart.getAxisLeft();
        YAxis rightAxis = line_chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setGridColor(Color.parseColor("#F2F2F2"));
        leftAxis.setGridLineWidth(1);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(0f);

        Legend legend = line_chart.getLegend();
        legend.setEnabled(false);
        line_chart.animateXY(2000,2000);
    }


    /**
     * Only stores the range; queryHealthMonitoringChart reads it, and this class runs that query
     * only from onViewCreated.
     */
    @Override
    public void setQueryTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private void queryHealthMonitoringChart() {
        // Progress is hidden again in both the success and the error callbacks.
        ViewUtils.showOrHideProgressView(getActivity(),true);
        disposable.add(DataRepository.getInstance()
        .queryHealthMonitoringChart(startTime,endTime,consumerid,monitorid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->{
                   ViewUtils.showOrHideProgressView(getActivity(),false);
                   // status 0 is treated as success; the cache is cleared first so entries from an
                   // earlier response are not reused for the same positions.
                   if(response.status == 0){
                       if(cacheEntrySp != null){
                           cacheEntrySp.clear();
                       }
                       analysisData(response.data);
                   }else {
                       ToastUtils.show(response.message);
                   }
                },throwable -> {
                    ViewUtils.showOrHideProgressView(getActivity(),false);
                    throwable.printStackTrace();
                    ToastUtils.show("加载失败，请稍后重试");
                }));
    }

    /**
     * Chooses the layout by series count. More than three series get one radio tag each and a
     * single swapped data set; up to three get checkbox toggles and one overlaid data set per
     * non-empty series.
     */
    private void analysisData(List<HealthMonitoringChartBean> list) {
        this.chartBeans = list;
        if(list.size() > 3){
            chart_clt.setVisibility(View.GONE);
            chart_tag_rgp.setVisibility(View.VISIBLE);
            for (int i=0; i<list.size();i++){
               chart_tag_rgp.addView(createTagView(chart_tag_rgp,i,list.get(i).name));
            }
        }else {
            // Checkbox k is shown only when series k exists; for example, two series show left and
            // center and hide right.
            chart_name_left_txt.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            chart_name_center_txt.setVisibility(list.size() < 2 ? View.GONE : View.VISIBLE);
            chart_name_right_txt.setVisibility(list.size() < 3 ? View.GONE : View.VISIBLE);
            if(!list.isEmpty()){
                chart_name_left_txt.setText(list.get(0).name);
                // A series with no points gets the alternate drawable and a disabled checkbox, and
                // no data set is built for it further down.
                if(list.get(0).data == null || list.get(0).data.isEmpty()){
                    chart_name_left_txt.setCompoundDrawablesWithIntrinsicBounds(Platform.getDrawable(R.drawable.shape_chart_enable), null, null, null);
                    chart_name_left_txt.setEnabled(false);
                }
            }
            if(list.size() > 1){
                chart_name_center_txt.setText(list.get(1).name);
                if(list.get(1).data == null || list.get(1).data.isEmpty()){
                    chart_name_center_txt.setCompoundDrawablesWithIntrinsicBounds(Platform.getDrawable(R.drawable.shape_chart_enable), null, null, null);
                    chart_name_center_txt.setEnabled(false);
                }
            }
            if(list.size() > 2){
                chart_name_right_txt.setText(list.get(2).name);
                if(list.get(2).data == null || list.get(2).data.isEmpty()){
                    chart_name_right_txt.setCompoundDrawablesWithIntrinsicBounds(Platform.getDrawable(R.drawable.shape_chart_enable), null, null, null);
                    chart_name_right_txt.setEnabled(false);
                }
            }
        }
        if(list.size() > 3){
            // show the first item that has data
            for (int i=0; i<list.size();i++){
                if(list.get(i).data == null || list.get(i).data.isEmpty()){
                    continue;
                }
                // Only the first series with data is drawn here, so if series 0 is empty the
                // checked first tag and the drawn series differ.
                line_chart.setData(new LineData(refreashChartData(list.get(i).data, Platform.getColor(R.color.color_1aad19),i)));
                line_chart.invalidate();
                return;
          }
        }else {
            List<ILineDataSet> iLineDataSets = new ArrayList<>();
            for (int i=0; i<list.size();i++){
                if(list.get(i).data == null || list.get(i).data.isEmpty()){
                    continue;
                }
                // Colors follow the series position, so a series keeps its color whether or not
                // earlier ones were skipped. Each createChartEntry call resets the shared x axis
                // range, so the range of the last non-empty series wins.
                iLineDataSets.add(refreashChartData(list.get(i).data, Platform.getColor(i == 2 ? R.color.color_4ec9ed : (i == 1 ? R.color.color_6e47be : R.color.color_1aad19)),i));
            }
            line_chart.setData(new LineData(iLineDataSets));
            line_chart.invalidate();
        }
    }

    // Empty series have no data set, so the data set index counts only the built series before it.
    private int dataSetIndex(int position){
        // Example: with series 0 empty and series 1 and 2 built, dataSetIndex(2) = 1, because only
        // position 1 is cached before it.
        int index = 0;
        for (int i=0; i<position; i++){
            if(cacheEntrySp.get(i) != null){
                index++;
            }
        }
        return index;
    }

    /**
     * The button id equals its position, which the group's listener uses as an index into
     * chartBeans; position 0 starts checked.
     */
    private View createTagView(RadioGroup parent,int position,String tag){
        RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.layout_chart_tag_item,parent,false);
        radioButton.setId(position);
        radioButton.setText(tag);
        if(position == 0){
            radioButton.setChecked(true);
        }
        return radioButton;
    }


    /**
     * Wraps the cached or new entries for position in a styled bezier data set; the label is empty
     * since the legend is disabled.
     */
    private LineDataSet refreashChartData(List<HealthMonitoringFromBean> list,int color,int position) {
        LineDataSet lineDataSet = new LineDataSet(createChartEntry(list,position),"");
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleHoleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setHighlightLineWidth(1f);
        lineDataSet.setHighLightColor(Color.parseColor("#F2F2F2"));
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        return lineDataSet;
    }

    // x values are hours since the epoch; the axis is padded to whole days
    private List<Entry> createChartEntry(List<HealthMonitoringFromBean> list,int position){
        // Sorts the caller's list in place by the bean's own ordering, also on a cache hit.
        Collections.sort(list);
        if(cacheEntrySp == null){
            cacheEntrySp = new SparseArray<>();
        }
        // A non-empty cached list is returned as is, with the axis padded six hours on each side
        // rather than snapped to whole days. An empty cached list is rebuilt from the beans.
        if(cacheEntrySp.get(position) != null && !cacheEntrySp.get(position).isEmpty()){
            line_chart.getXAxis().setAxisMinimum(cacheEntrySp.get(position).get(0).getX()-6);
            line_chart.getXAxis().setAxisMaximum(cacheEntrySp.get(position).get(cacheEntrySp.get(position).size()-1).getX() + 6);
            return cacheEntrySp.get(position);
        }
        List<Entry> entryList = new ArrayList<>();
        for (HealthMonitoringFromBean bean: list) {
            // Milliseconds divided by 3,600,000 give hours, for example 7,200,000 becomes 2; each
            // entry keeps its bean as data.
            entryList.add(new Entry(bean.date/(60 * 60 * 1000),bean.value,bean));
        }
        // append replaces any existing list for this position.
        cacheEntrySp.append(position,entryList);
        // Needs a non-empty list. The minimum rounds down to a multiple of 24 and the maximum up
        // to the next one: x from 100 to 130 gives an axis from 96 to 144, and a last x of 144
        // gives 168.
        line_chart.getXAxis().setAxisMinimum(entryList.get(0).getX() - (entryList.get(0).getX() % 24));
        line_chart.getXAxis().setAxisMaximum(entryList.get(entryList.size()-1).getX() + (24 - (entryList.get(entryList.size() - 1).getX() % 24)));
        return entryList;
    }
}
