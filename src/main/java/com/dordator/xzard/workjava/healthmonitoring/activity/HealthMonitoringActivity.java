/*
 * Activity that shows one consumer's monitoring item as a chart tab and a table tab, over a date
 * range the user picks. onCreate reads the extras, sets the maximum range length from sort, and
 * fills startTimeLong and endTimeLong through setTimeClick. Only after that does it create both
 * fragments with that range. Each date pick goes through setTime, which keeps the range ordered
 * and no longer than limitDay days, and then the adapter refreshes its fragments so each
 * MonitoringTimeListener page gets the new range.
 */
package com.dordator.xzard.workjava.healthmonitoring.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.addapp.pickers.picker.DatePicker;

import com.google.android.material.tabs.TabLayout;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.utilities.Apphelper;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.base.BaseFragmentAdapter;
import com.dordator.xzard.workflow.wrapper.StyleActivity;
import com.dordator.xzard.workjava.healthmonitoring.MonitoringTimeListener;
import com.dordator.xzard.workjava.healthmonitoring.fragment.HealthMonitoringChartFragment;
import com.dordator.xzard.workjava.healthmonitoring.fragment.HealthMonitoringFormFragment;

import java.util.Calendar;
import java.util.Date;

public class HealthMonitoringActivity extends StyleActivity {
    public final static String EXTRA_CONSUMERID = "extra_consumerid";
    public final static String EXTRA_MONITORID = "extra_monitorid";
    private final static String EXTRA_NAME = "extra_name";
    public final static String EXTRA_SORT = "extra_sort";

    public final static String EXTRA_STARTTIME = "extra_starttime";
    public final static String EXTRA_ENDTIME = "extra_endtime";

    @BindView(R.id.startTime)
    TextView startTime;

    @BindView(R.id.endTime)
    TextView endTime;


    @BindView(R.id.health_monitoring_tlt)
    TabLayout health_monitoring_tlt;

    @BindView(R.id.health_monitoring_vp)
    ViewPager health_monitoring_vp;

    private String consumerid;

    private String monitorid;

    private String name;

    private int sort;

    private Calendar calendar;


    /**
     * Maximum range length in days; onCreate sets it from sort.
     */
    private long limitDay = 30;

    /**
     * Range bounds in epoch milliseconds, passed to the fragments as decimal strings.
     */
    private long startTimeLong;

    private long endTimeLong;


    public static Intent getIntent(Context context, String consumerid, String monitorid, String name, int sort) {
        Intent intent = new Intent(context, HealthMonitoringActivity.class);
        intent.putExtra(EXTRA_CONSUMERID, consumerid);
        intent.putExtra(EXTRA_MONITORID, monitorid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_SORT, sort);
        return intent;
    }

    BaseFragmentAdapter<BaseFragment> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_monitoring);
        super.onCreate(savedInstanceState);

        consumerid = getIntent().getStringExtra(EXTRA_CONSUMERID);
        monitorid = getIntent().getStringExtra(EXTRA_MONITORID);
        name = getIntent().getStringExtra(EXTRA_NAME);
        sort = getIntent().getIntExtra(EXTRA_SORT, 0);

        // Sort 1 or 2 allows at most 7 days. Every other value allows 30, including a missing
        // extra, which is read as 0.
        if (sort == 1 || sort == 2) {
            limitDay = 7;
        } else {
            limitDay = 30;
        }

        initToolBar(name);
        calendar = Calendar.getInstance();

        // These calls must run before the adapter is built, because the fragments receive
        // startTimeLong and endTimeLong when they are created and would otherwise get 0. The
        // defaults run from 6 days ago to tomorrow, a 7-day range that fits either limit.
        setTimeClick(startTime, -6);
        setTimeClick(endTime, 1);


        mAdapter = new BaseFragmentAdapter<BaseFragment>(getSupportFragmentManager()) {

            @Override
            protected BaseFragment reflashFragment(BaseFragment fragment, int position) {
                // Pages that implement MonitoringTimeListener receive the current range here; any
                // other page is returned unchanged.
                if (fragment instanceof MonitoringTimeListener) {
                    ((MonitoringTimeListener) fragment).setQueryTime(startTimeLong+"", endTimeLong+"");
                }
                return fragment;
            }
        }.addFragment(HealthMonitoringChartFragment.getInstance(consumerid, monitorid, startTimeLong+"", endTimeLong+"", sort), "图表")
                .addFragment(HealthMonitoringFormFragment.getInstance(consumerid, monitorid, startTimeLong+"", endTimeLong+"", sort), "表格");
        health_monitoring_vp.setAdapter(mAdapter);
        // Keeping one offscreen page per tab keeps both fragments alive between refreshes.
        health_monitoring_vp.setOffscreenPageLimit(health_monitoring_vp.getAdapter().getCount());
        health_monitoring_tlt.setupWithViewPager(health_monitoring_vp);

    }

    private void setTimeClick(TextView textview, int addDay) {
        // calendar is shared, so each call overwrites it; the picker resets it to the field's
        // current time before preselecting.
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, addDay);
        // The field is matched by identity to decide which bound it sets.
        if (textview == startTime) {
            startTimeLong = calendar.getTimeInMillis();
        } else {
            endTimeLong = calendar.getTimeInMillis();
        }


        // Calendar months are zero-based, hence the +1 for display; the picker below takes the
        // same one-based month.
        textview.setText(getResources().getString(R.string.date_formatter, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
        textview.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                DatePicker picker = new DatePicker(HealthMonitoringActivity.this);
                picker.setCanLoop(true);//不禁用循环

                picker.setTopPadding(15);
                picker.setRangeStart(2018, 8, 29);//开始范围
                picker.setRangeEnd(2111, 1, 11);//结束范围
                // Preselects the date currently stored for this field rather than the default
                // computed above.
                calendar.setTimeInMillis(textview == startTime ? startTimeLong : endTimeLong);
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));//设置默认选中
                picker.setWeightEnable(true);
                picker.setLineColor(Color.BLACK);
                // The picker delivers year, month and day as strings; the label below parses them
                // with Integer.parseInt.
                picker.setOnDatePickListener((DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
                    if (textview == startTime) {
                        startTimeLong = Apphelper.data(year + "-" + month + "-" + day, "yyyy-MM-dd");
                        // setTime runs after the new bound is stored, so it can move the other
                        // bound to keep the range valid.
                        setTime(true);
                    } else {
                        endTimeLong = Apphelper.data(year + "-" + month + "-" + day, "yyyy-MM-dd");
                        setTime(false);
                    }


                    // Fragments refresh only when both bounds are nonzero.
                    if (startTimeLong != 0 && endTimeLong != 0) {
                        mAdapter.updateAllFragments();
                    }
                    // Only the picked field is relabelled here; setTime has already relabelled the
                    // other field if it moved it.
                    textview.setText(getResources().getString(R.string.date_formatter, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                });
                picker.show();
            }
        });

    }

    /**
     * Keeps start before end and the span at most limitDay days by moving the bound that was not
     * just picked. With limitDay at 7, picking a start later than end sets end to start plus
     * 604800000 ms, and picking an end sets start to end minus that amount. The product is
     * computed as a long because limitDay is a long, so 30 days (2592000000 ms) does not overflow.
     */
    private void setTime(boolean isStartLimit) {
        if (startTimeLong >= endTimeLong || endTimeLong - startTimeLong > limitDay * 24 * 60 * 60 * 1000) {
            if (isStartLimit) {
                endTimeLong = startTimeLong + (limitDay *  24 * 60 * 60 * 1000);
                endTime.setText(Apphelper.fromatDate(endTimeLong, "yyyy-MM-dd"));
            } else {
                startTimeLong = endTimeLong - (limitDay * 24 * 60 * 60 * 1000);
                startTime.setText(Apphelper.fromatDate(startTimeLong, "yyyy-MM-dd"));
            }
        }
    }
}
