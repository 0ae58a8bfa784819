/*
 * Shows health monitoring readings for one consumer and monitor item as an MPAndroidChart line
 * chart, for a start/end time range passed in fragment arguments. After the view is created it
 * styles the chart and loads the indicator lists on a background thread; on the main thread
 * analysisData picks a mode. Up to three indicators get one colored line each, with CheckBoxes
 * that hide or restore a line. More than three get one RadioButton tab each, with a single line
 * whose values are swapped when a tab is selected. createChartEntry turns readings into hour-based
 * entries and caches them per indicator index in cacheEntrySp, which the toggle handlers and
 * dataSetIndex read to find a line's data set.
 */
package com.dordator.xzard.workjava.healthmonitoring.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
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
import com.dordator.xzard.workjava.healthmonitoring.ChartAxisValueFormatter;
import com.dordator.xzard.workjava.healthmonitoring.ChartMarker;
import com.dordator.xzard.workjava.healthmonitoring.MonitoringTimeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthMonitoringChartFragment extends StyleFragment implements MonitoringTimeListener {
    @BindView(R.id.chart_clt)
    ConstraintLayout chart_clt;
    @BindView(R.id.line_chart)
    LineChart line_chart;
    @BindView(R.id.chart_name_left_txt)
    CheckBox chart_name_left_txt;
    @BindView(R.id.chart_name_center_txt)
    CheckBox chart_name_center_txt;
    @BindView(R.id.chart_name_right_txt)
    CheckBox chart_name_right_txt;
    @BindView(R.id.chart_tag_rgp)
    RadioGroup chart_tag_rgp;

    /**
     * Copied from the arguments in onCreate; startTime and endTime can later be replaced through
     * setQueryTime.
     */
    private String consumerid;
    private String monitorid;
    private String startTime;
    private String endTime;
    private int sort;
    /**
     * Entry lists keyed by indicator index, present only for indicators that had readings; cleared
     * after each successful query so entries from an earlier response are not reused.
     */
    private SparseArray<List<Entry>> cacheEntrySp;

    /**
     * Indicators from the last successful response; the tab handler indexes it by checked id, and
     * the CheckBox handlers by slot 0 to 2.
     */
    private List<HealthMonitoringChartBean> chartBeans;

    /**
     * Packs the query parameters into the argument bundle under the keys onCreate reads back, so
     * they are kept when the system recreates the fragment.
     */
    public static HealthMonitoringChartFragment getInstance(String consumerid, String monitorid,
                                                            String startTime, String endTime, int sort) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_consumerid", consumerid);
        bundle.putString("extra_monitorid", monitorid);
        bundle.putString("extra_starttime", startTime);
        bundle.putString("extra_endtime", endTime);
        bundle.putInt("extra_sort", sort);
        HealthMonitoringChartFragment fragment = new HealthMonitoringChartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is taken as non-null, which holds for fragments built through
        // getInstance; sort falls back to 0 when absent.
        consumerid = getArguments().getString("extra_consumerid");
        monitorid = getArguments().getString("extra_monitorid");
        startTime = getArguments().getString("extra_starttime");
        endTime = getArguments().getString("extra_endtime");
        sort = getArguments().getInt("extra_sort", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_monitoring_chart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // checkedId doubles as an indicator index because createTagView gives each tab an id equal
        // to its position in chartBeans.
        chart_tag_rgp.setOnCheckedChangeListener((group, checkedId) -> {
            // An indicator without readings removes the chart data so the no-data text shows
            // instead of the previous indicator's line.
            if(chartBeans.get(checkedId).data == null || chartBeans.get(checkedId).data.isEmpty()) {
                if (line_chart.getLineData() != null) {
                    line_chart.setData(null);
                }
                line_chart.invalidate();
                return;
            }
            // When the chart already holds data, its single data set is reused and only its values
            // are replaced, which keeps the style from refreashChartData; otherwise a new styled
            // set is built.
            if(line_chart.getLineData() != null) {
                ((LineDataSet) line_chart.getLineData().getDataSetByIndex(0)).setValues(
                        createChartEntry(chartBeans.get(checkedId).data, checkedId));
            } else {
                line_chart.setData(new LineData(refreashChartData(chartBeans.get(checkedId).data,
                        Platform.getColor(R.color.color_1aad19), checkedId)));
            }
            ((LineData)line_chart.getData()).notifyDataChanged();
            line_chart.notifyDataSetChanged();
            line_chart.animateXY(2000, 2000);
        });
        // The left box always targets data set 0 because slot 0, when it has readings, is the
        // first set added in analysisData.
        chart_name_left_txt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // No cached entries means the slot had no readings and has no data set, so there is
            // nothing to toggle.
            if(cacheEntrySp == null || cacheEntrySp.get(0) == null) {
                return;
            }
            // Checking puts the cached entries back, with createChartEntry narrowing the x axis to
            // them; unchecking empties the data set but leaves it in the chart, so the indexes of
            // later sets stay valid.
            if(isChecked) {
                ((LineDataSet) line_chart.getLineData().getDataSetByIndex(0)).setValues(
                        createChartEntry(chartBeans.get(0).data, 0));
            } else {
                line_chart.getLineData().getDataSetByIndex(0).clear();
            }
            line_chart.invalidate();
        });
        chart_name_center_txt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(cacheEntrySp == null || cacheEntrySp.get(1) == null) {
                return;
            }
            if(isChecked) {
                ((LineDataSet) line_chart.getLineData().getDataSetByIndex(dataSetIndex(1))).setValues(
                        createChartEntry(chartBeans.get(1).data, 1));
            } else {
                line_chart.getLineData().getDataSetByIndex(dataSetIndex(1)).clear();
            }
            line_chart.invalidate();
        });

        chart_name_right_txt.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(cacheEntrySp == null || cacheEntrySp.get(2) == null) {
                return;
            }
            if(isChecked) {
                ((LineDataSet) line_chart.getLineData().getDataSetByIndex(dataSetIndex(2))).setValues(
                        createChartEntry(chartBeans.get(2).data, 2));
            } else {
                line_chart.getLineData().getDataSetByIndex(dataSetIndex(2)).clear();
            }
            line_chart.invalidate();
        });
        setChartStyle();
        queryHealthMonitoringChart();
    }

    /**
     * Styles the chart once per view: no scaling or pinch zoom, a marker popup on touch, a bottom
     * x axis labelled by ChartAxisValueFormatter, a left axis from zero, and the right axis and
     * legend hidden.
     */
    private void setChartStyle() {
        //region MPAndroidChart
        line_chart.setBackgroundColor(Color.WHITE);
        line_chart.getDescription().setEnabled(false);
        line_chart.setTouchEnabled(true);

        line_chart.setScaleEnabled(false);
        line_chart.setDrawGridBackground(false);
        ChartMarker mv = new ChartMarker(getActivity());
        mv.setChartView(line_chart);  // For bounds control
        line_chart.setMarker(mv); // Set the marker to the chart

        line_chart.setPinchZoom(false);
        // Shown while no data is set, for example before the query returns or when the selected
        // tab has no readings.
        line_chart.setNoDataText(getString(R.string.no_monitoring_data));
        line_chart.setNoDataTextColor(Platform.getColor(R.color.color_999999));

        XAxis xAxis = line_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x values are hours, so a granularity of 24 keeps axis steps at least one day apart.
        xAxis.setGranularity(24f);
        xAxis.setAxisLineColor(Color.parseColor("#F2F2F2"));
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new ChartAxisValueFormatter());
        xAxis.setAxisLineWidth(1);

        YAxis leftAxis = line_chart.getAxisLeft();

        line_chart.getAxisRight().setEnabled(false);
        leftAxis.setGridColor(Color.parseColor("#F2F2F2"));
        leftAxis.setGridLineWidth(1);
        leftAxis.setDrawAxisLine(false);
        // Anchors the y axis at zero instead of at the lowest reading.
        leftAxis.setAxisMinimum(0f);

        Legend l = line_chart.getLegend();
        l.setEnabled(false);
        line_chart.animateXY(2000, 2000);
        //endregion
    }

    @Override
    public void setQueryTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The progress view is shown before subscribing and hidden again on both the success and the
     * error path.
     */
    private void queryHealthMonitoringChart() {
        ViewUtils.showOrHideProgressView(getActivity(), true);
        // The request runs on the IO scheduler and results arrive on the main thread, where views
        // may be touched; the subscription goes into the inherited disposable container.
        disposable.add(DataRepository.getInstance().queryHealthMonitoringChart(startTime, endTime, consumerid, monitorid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    // Status 0 means success; any other status shows the server message and leaves
                    // the chart unchanged.
                    if (response.status == 0) {
                        // Clearing the cache before analysisData makes createChartEntry rebuild
                        // entries from the new response.
                        if(cacheEntrySp != null) {
                            cacheEntrySp.clear();
                        }
                        analysisData(response.data);
                    } else {
                        ToastUtils.show(response.message);
                    }
                }, e -> {
                    ViewUtils.showOrHideProgressView(getActivity(), false);
                    e.printStackTrace();
                    ToastUtils.show("加载失败，请稍后重试");
                }));
    }

    /**
     * Stores the response and sets up one of the two modes; an indicator's position in the
     * response is its index in chartBeans, cacheEntrySp, the tab ids and the CheckBox slots.
     */
    private void analysisData(List<HealthMonitoringChartBean> chartBeanList) {
        chartBeans = chartBeanList;
        //超过三个指标，以tab方式显示
        if (chartBeanList.size() > 3) {
            chart_clt.setVisibility(View.GONE);
            chart_tag_rgp.setVisibility(View.VISIBLE);
            for (int currentIndex = 0; currentIndex < chartBeanList.size(); currentIndex++) {
                chart_tag_rgp.addView(createTagView(chart_tag_rgp, currentIndex, chartBeanList.get(currentIndex).name));
            }
        } else {
            //不超过三个指标时，以CheckBox勾选方式显示
            chart_name_left_txt.setVisibility(chartBeanList.isEmpty() ? View.GONE : View.VISIBLE);
            chart_name_center_txt.setVisibility(chartBeanList.size() < 2 ? View.GONE : View.VISIBLE);
            chart_name_right_txt.setVisibility(chartBeanList.size() < 3 ? View.GONE : View.VISIBLE);

            //数据为空，不可用
            if (!chartBeanList.isEmpty()) {
                chart_name_left_txt.setText(chartBeanList.get(0).name);
                // An indicator with no readings keeps its box visible but disabled, with the
                // disabled-state drawable, so it cannot be toggled.
                if(chartBeanList.get(0).data == null || chartBeanList.get(0).data.isEmpty()) {
                    chart_name_left_txt.setCompoundDrawablesWithIntrinsicBounds(Platform.getDrawable(R.drawable.shape_chart_enable),
                            null, null, null);
                    chart_name_left_txt.setEnabled(false);
                }
            }
            if (chartBeanList.size() > 1) {
                chart_name_center_txt.setText(chartBeanList.get(1).name);
                if(chartBeanList.get(1).data == null || chartBeanList.get(1).data.isEmpty()) {
                    chart_name_center_txt.setCompoundDrawablesWithIntrinsicBounds(Platform.getDrawable(R.drawable.shape_chart_enable),
                            null, null, null);
                    chart_name_center_txt.setEnabled(false);
                }
            }
            if (chartBeanList.size() > 2) {
                chart_name_right_txt.setText(chartBeanList.get(2).name);
                if(chartBeanList.get(2).data == null || chartBeanList.get(2).data.isEmpty()) {
                    chart_name_right_txt.setCompoundDrawablesWithIntrinsicBounds(Platform.getDrawable(R.drawable.shape_chart_enable),
                            null, null, null);
                    chart_name_right_txt.setEnabled(false);
                }
            }
        }
        // In tab mode the chart starts on the first indicator, which tab 0 shows. If its data is
        // null or empty, no chart data is set here.
        if (chartBeanList.size() > 3) {
            for (int i = 0; i < chartBeanList.size(); i++) {
                if (i == 0 && chartBeanList.get(i).data != null && !chartBeanList.get(i).data.isEmpty()) {
                    line_chart.setData(new LineData(refreashChartData(chartBeanList.get(i).data,
                            Platform.getColor(R.color.color_1aad19), i)));
                    line_chart.invalidate();
                    return;
                }
            }
        } else {
            // Only indicators with readings get a data set, added in slot order; each slot has a
            // fixed color (color_1aad19, color_6e47be, color_4ec9ed for 0, 1, 2), so a line keeps
            // its color whichever other slots are empty.
            List<ILineDataSet> iLineDataSets = new ArrayList<>();
            for (int i = 0; i < chartBeanList.size(); i++) {
                if(chartBeanList.get(i).data == null || chartBeanList.get(i).data.isEmpty()) {
                    continue;
                }
                iLineDataSets.add(refreashChartData(chartBeanList.get(i).data,
                        Platform.getColor(i == 2 ? R.color.color_4ec9ed :
                                (i == 1 ? R.color.color_6e47be : R.color.color_1aad19)), i));
            }
            // Each refreashChartData call narrowed the x axis to its own indicator through
            // createChartEntry, so the range is reset below to cover every set.
            LineData lineData = new LineData(iLineDataSets);
            // The axis spans every drawn indicator, snapped out to day boundaries.
            if (lineData.getEntryCount() > 0) {
                // Example: xMin 100 gives 100 - 4 = 96 and xMax 130 gives 130 + 14 = 144; an xMax
                // already on a day boundary, such as 144, is pushed a full day further, to 168.
                line_chart.getXAxis().setAxisMinimum(lineData.getXMin() - (lineData.getXMin() % 24f));
                line_chart.getXAxis().setAxisMaximum(lineData.getXMax() + (24f - lineData.getXMax() % 24f));
            }
            line_chart.setData(lineData);
            line_chart.invalidate();
        }
    }

    /**
     * Indicators without data get no data set, so an indicator's data set index counts only the
     * indicators with data before it.
     */
    private int dataSetIndex(int index) {
        // Example: slot 0 without readings and slots 1 and 2 with readings gives dataSetIndex(2) =
        // 1. This relies on cacheEntrySp holding entries for exactly the slots that got data sets,
        // which analysisData produces from a cleared cache.
        int position = 0;
        for (int i = 0; i < index; i++) {
            if (cacheEntrySp.get(i) != null) {
                position++;
            }
        }
        return position;
    }

    /**
     * Inflates one RadioButton tab whose view id is the indicator index, read back as checkedId by
     * the RadioGroup listener; only tab 0 starts checked.
     */
    private View createTagView(RadioGroup parent, int index, String tagName) {
        RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_chart_tag_item, parent, false);
        radioButton.setId(index);
        radioButton.setText(tagName);
        if (index == 0) {
            radioButton.setChecked(true);
        }
        return radioButton;
    }

    //初始化表格
    private LineDataSet refreashChartData(List<HealthMonitoringFromBean> list, int color, int index) {
        // Entries come from createChartEntry, so building a set also fills the cache and moves the
        // x axis; point values are not drawn, which leaves the marker to show them on touch.
        LineDataSet setComp1 = new LineDataSet(createChartEntry(list, index), "");
        setComp1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        setComp1.setDrawValues(false);
        setComp1.setDrawIcons(false);
        setComp1.setColor(color);
        setComp1.setCircleColor(color);
        setComp1.setCircleHoleColor(color);
        setComp1.setLineWidth(1f);
        setComp1.setCircleRadius(3f);
        setComp1.setValueTextSize(9f);
        setComp1.setHighlightLineWidth(1f);
        setComp1.setHighLightColor(Color.parseColor("#F2F2F2"));
        setComp1.setDrawHorizontalHighlightIndicator(false);
        return setComp1;
    }

    //初始化数据集合
    private List<Entry> createChartEntry(List<HealthMonitoringFromBean> list, int index) {
        // Sorts the caller's list in place by the bean's natural order; the axis bounds below
        // treat the first and last entries as the ends of the range.
        Collections.sort(list);
        if(cacheEntrySp == null) {
            cacheEntrySp = new SparseArray<>();
        }
        // On a cache hit the stored list is returned as is, and the axis is set 6 hours either
        // side of its first and last x; x from 100 to 130, for example, gives 94 to 136.
        if(cacheEntrySp.get(index) != null && !cacheEntrySp.get(index).isEmpty()) {
            line_chart.getXAxis().setAxisMinimum(cacheEntrySp.get(index).get(0).getX() - 6f);
            line_chart.getXAxis().setAxisMaximum(cacheEntrySp.get(index).get(cacheEntrySp.get(index).size() - 1).getX() + 6f);
            return cacheEntrySp.get(index);
        } else {
            List<Entry> values = new ArrayList<>();
            for (HealthMonitoringFromBean t : list) {
                // Dividing by 1000 * 60 * 60 = 3,600,000 turns a millisecond time into hours,
                // matching the 24-unit day used for axis bounds; the bean is attached as the
                // entry's data object.
                values.add(new Entry(t.date / (1000 * 60 * 60), t.value, t));
            }
            // A cache miss needs a non-empty list, because the first and last entries are read
            // right after; the range is snapped out to whole days, as in analysisData.
            cacheEntrySp.append(index, values);
            line_chart.getXAxis().setAxisMinimum(values.get(0).getX() - (values.get(0).getX() % 24f));
            line_chart.getXAxis().setAxisMaximum(values.get(values.size() - 1).getX() + (24f - values.get(values.size() - 1).getX() % 24f));
            return values;
        }
    }

}
