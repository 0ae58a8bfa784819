/*
 * Shows one health monitor's readings in two tabs, a chart and a table, over a date range the user
 * picks with two date fields. onCreate reads the extras, sets the allowed span, seeds both range
 * ends and then builds the pager. Both fields share one Calendar and write startTimeLong and
 * endTimeLong. Picking a date runs setTime to keep the span valid, then has the adapter push the
 * new range into the fragments.
 */
package ui.healthmonitoring;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import cn.addapp.pickers.picker.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class HealthMonitoringActivity extends StyleActivity {

    private static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_CONSUMERID = "extra_consumerid";
    public static final String EXTRA_MONITORID = "extra_monitorid";
    public static final String EXTRA_SORT = "extra_sort";
    public static final String EXTRA_STARTTIME = "extra_starttime";
    public static final String EXTRA_ENDTIME = "extra_endtime";
    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.health_monitoring_tlt)
    TabLayout health_monitoring_tlt;
    @BindView(R.id.health_monitoring_vp)
    ViewPager health_monitoring_vp;
    private String name, consumerid, monitorid;
    private int sort;
    Calendar calendar;
    BaseFragmentAdapter<BaseFragment> mAdapter;

    /**
     * Kept as long so that limitDay * 24 * 60 * 60 * 1000 is computed in long: 30 days is
     * 2,592,000,000 ms, which is past the int maximum.
     */
    private long limitDay = 30;

    public static Intent getIntent(Context context, String consumerid, String monitorid,
                                   String name, int sort) {
        Intent it = new Intent(context, HealthMonitoringActivity.class);
        it.putExtra(EXTRA_CONSUMERID, consumerid);
        it.putExtra(EXTRA_MONITORID, monitorid);
        it.putExtra(EXTRA_NAME, name);
        it.putExtra(EXTRA_SORT, sort);
        return it;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_monitoring);

        super.onCreate(savedInstanceState);

        consumerid = getIntent().getStringExtra(EXTRA_CONSUMERID);
        monitorid = getIntent().getStringExtra(EXTRA_MONITORID);
        name = getIntent().getStringExtra(EXTRA_NAME);
        sort = getIntent().getIntExtra(EXTRA_SORT, 0);

        // Sort values 1 and 2 allow a week, and any other value, including the default 0 for a
        // missing extra, allows 30 days.
        if (sort == 1 || sort == 2) limitDay = 7;
        else limitDay = 30;

        initToolBar(name);

        // Both ends must be set before the fragments below are created, because those fragments
        // read startTimeLong and endTimeLong. Start is today minus 6 days and end is tomorrow,
        // both at the current time of day.
        calendar = Calendar.getInstance();
        setTimeClick(startTime, -6);
        setTimeClick(endTime, 1);

        // Hook the adapter calls with a fragment; any fragment implementing MonitoringTimeListener
        // receives the current range as millisecond strings.
        mAdapter = new BaseFragmentAdapter<BaseFragment>(getSupportFragmentManager()) {
            @Override
            protected BaseFragment reflashFragment(BaseFragment fragment, int position) {
                if (fragment instanceof MonitoringTimeListener) {
                    ((MonitoringTimeListener) fragment).setQueryTime(startTimeLong + "", endTimeLong + "");
                }
                return fragment;
            }
        };
        mAdapter.addFragment(HealthMonitoringChartFragment.getInstance(
                consumerid, monitorid, startTimeLong + "", endTimeLong + "", sort), "图表")
                .addFragment(HealthMonitoringFormFragment.getInstance(consumerid, monitorid,
                        startTimeLong + "", endTimeLong + "", sort), "表格");
        health_monitoring_vp.setAdapter(mAdapter);
        // Keeping as many pages offscreen as the adapter holds, two here, stops either fragment
        // from being destroyed when the user switches tabs.
        health_monitoring_vp.setOffscreenPageLimit(health_monitoring_vp.getAdapter().getCount());
        health_monitoring_tlt.setupWithViewPager(health_monitoring_vp);
    }

    /**
     * Range ends in epoch milliseconds, written by setTimeClick, the picker callback and setTime.
     */
    long startTimeLong;
    long endTimeLong;

    /**
     * Seeds one field at addDay days from now, records its millis and shows the date. A tap on the
     * field then opens a picker preset to that field's value.
     */
    private void setTimeClick(TextView textView, int addDay) {

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, addDay);

        // Fields are told apart by reference to startTime; any other view is treated as the end
        // field.
        if (textView == startTime) startTimeLong = calendar.getTimeInMillis();
        else endTimeLong = calendar.getTimeInMillis();
        textView.setText(getResources().getString(R.string.date_formatter,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE)));

        textView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                DatePicker picker = new DatePicker(HealthMonitoringActivity.this);
                picker.setCanLoop(true);//不禁用循环
                picker.setWheelModeEnable(true);
                picker.setTopPadding(15);
                picker.setRangeStart(2018, 8, 29);//最小时间范围
                picker.setRangeEnd(2111, 1, 11);//最大时间范围
                // Calendar.MONTH is zero-based, while the picker's months start at 1. The shared
                // calendar is reset to this field's time before preselecting.
                calendar.setTimeInMillis(textView == startTime ? startTimeLong : endTimeLong);
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                picker.setWeightEnable(true);
                picker.setLineColor(0xFF000000);//线颜色
                // The cast selects the year-month-day listener for the lambda. That listener gets
                // year, month and day as strings, with the month counted from 1.
                picker.setOnDatePickListener((DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
                    if (textView == startTime) {
                        // The picked date is parsed to millis, and setTime may then move the other
                        // end.
                        startTimeLong = Apphelper.data(year + "-" + month + "-" + day,
                                "yyyy-MM-dd");
                        setTime(true);
                    } else {
                        endTimeLong = Apphelper.data(year + "-" + month + "-" + day,
                                "yyyy-MM-dd");
                        setTime(false);
                    }
                    // The fragments are refreshed only when neither end is 0.
                    if (startTimeLong != 0 && endTimeLong != 0) {
                        mAdapter.updateAllFragments();
                    }
                    textView.setText(getResources().getString(R.string.date_formatter,
                            Integer.parseInt(year),
                            Integer.parseInt(month),
                            Integer.parseInt(day)));
                });
                picker.show();
            }
        });
    }

    /**
     * Runs after one end changes. If start is not before end, or the span exceeds limitDay days,
     * the other end is moved to exactly limitDay days from the changed one, and its field is
     * updated. For example, with limitDay 7, a start on the 10th and an end on the 30th give 20
     * days, so end becomes the 17th.
     */
    final void setTime(boolean isStart) {
        if (startTimeLong >= endTimeLong ||
                endTimeLong - startTimeLong > limitDay * 24 * 60 * 60 * 1000) {
            if (isStart) {
                endTimeLong = startTimeLong + limitDay * 24 * 60 * 60 * 1000;
                endTime.setText(Apphelper.fromatDate(endTimeLong, "yyyy-MM-dd"));
            } else {
                startTimeLong = endTimeLong - limitDay * 24 * 60 * 60 * 1000;
                startTime.setText(Apphelper.fromatDate(startTimeLong, "yyyy-MM-dd"));
            }

        }
    }

}
