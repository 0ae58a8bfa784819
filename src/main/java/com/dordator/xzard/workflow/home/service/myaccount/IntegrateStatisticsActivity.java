/*
 * Shows bonus records for a date range the user picks. initView builds the list adapter and fills
 * the start and end text views with default dates. It attaches a date picker to each view, and
 * each pick updates both the text and a backing Calendar. queryData reads the two texts back as
 * dates, shifts each by eight hours and requests records for that millisecond range. The request
 * runs on the IO scheduler and results arrive on the main scheduler, where they replace the
 * adapter data. The text views, not the calendars, are what the query reads; the calendars only
 * seed each picker's selected date. The request's subscription goes into the `disposable` field,
 * which initView assigns before its own first queryData call.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.picker.DatePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.os.OsConstants;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.BonusRecords;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;
import com.dordator.xzard.workflow.wrapper.StyleActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IntegrateStatisticsActivity extends StyleActivity {

    public final static String TAG = "IntegrateCountFragment";
    private TextView startView, endView;
    private Calendar calendar;
    private Calendar startCalendar;
    private RecyclerView rec_data;
    private BaseQuickAdapter<BonusRecords, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgament_data_integrate);
        initToolBar("已入账积分统计");
        translucentStatus();
        initView();
    }

    private void initView() {
        rec_data = findViewById(R.id.rec_data);
        rec_data.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<BonusRecords, BaseViewHolder>(R.layout.layout_data_integrate_rec_item) {

            @Override
            protected void convert(BaseViewHolder helper, BonusRecords item) {
                // The setGone flag is true for every row except the last in the adapter data; with
                // 3 records, positions 0 and 1 get true and position 2 gets false.
                helper.setText(R.id.tv_name, item.name)
                        .setText(R.id.tv_times, item.times)
                        .setText(R.id.tv_bonus, item.bonus)
                        .setGone(R.id.v_bottom, helper.getLayoutPosition() != getData().size() - 1);
            }
        };
        rec_data.setAdapter(mAdapter);

        // This calendar backs the end picker, and startCalendar keeps a copy for the start picker.
        // Each picked date is written back to its own calendar.
        calendar = Calendar.getInstance(Locale.CHINA);
        startView = findViewById(R.id.startTime);
        disposable = new CompositeDisposable();
        calendar.setTime(new Date());
        // Going back six days from today gives the default start: if today is day 10 of a month,
        // start shows day 4 and the end set below shows day 11.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        // MONTH is zero-based, hence the +1. queryData parses this text with pattern yyyy-MM-dd,
        // so the formatter resource must produce that shape or no query is sent.
        startView.setText(getResources().getString(R.string.date_formatter,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        // The clone must come before `calendar` is moved to tomorrow below; without it both
        // pickers would share and overwrite one instance.
        startCalendar = (Calendar) calendar.clone();
        startView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                DatePicker picker = new DatePicker(IntegrateStatisticsActivity.this);
                picker.setCanLoop(true);//不禁止循环
                picker.setTopPadding(15);//顶部补白
                picker.setRangeStart(2018, 8, 29);//起始日期
                picker.setRangeEnd(2111, 1, 11);//终止日期

                // Converts Calendar's zero-based month to the picker's one-based month, matching
                // the -1 applied when the pick is written back.
                picker.setSelectedItem(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1, startCalendar.get(Calendar.DAY_OF_MONTH));
                picker.setWeightEnable(true);
                picker.setLineColor(Color.BLACK);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        startView.setText(getResources().getString(R.string.date_formatter,
                                Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                        // Only the date fields change; the time of day already in startCalendar is
                        // kept.
                        startCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                    }
                });
                picker.show();
            }
        });

        endView = findViewById(R.id.endTime);
        // `calendar` is reused for the end date now that its start value has been cloned; from
        // here it backs only the end picker.
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        endView.setText(getResources().getString(R.string.date_formatter,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        endView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                DatePicker picker = new DatePicker(IntegrateStatisticsActivity.this);
                picker.setCanLoop(true);//不禁止循环
                picker.setTopPadding(15);//顶部补白
                picker.setRangeStart(2018, 8, 29);//起始日期
                picker.setRangeEnd(2111, 1, 11);//终止日期

                // Reads the end calendar, so reopening the picker starts on the last date chosen.
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setWeightEnable(true);
                picker.setLineColor(Color.BLACK);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        endView.setText(getResources().getString(R.string.date_formatter,
                                Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                    }
                });
                picker.show();
            }
        });

        findViewById(R.id.query).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View view) {
                queryData();
            }
        });

        // Loads the default range once on open; later loads come only from the query button.
        queryData();
    }

    private void queryData() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", OsConstants.US_Locale);
        // Non-lenient parsing makes an impossible date throw instead of rolling into the next
        // month.
        format.setLenient(false);
        Date startDate = null;
        try {
            // A parse failure is swallowed and leaves the date null, which makes the check below
            // skip the request without any message.
            startDate = format.parse(startView.getText().toString());
        } catch (Exception ex) {
        }
        Date endDate = null;
        try {
            endDate = format.parse(endView.getText().toString());
        } catch (Exception ex) {
        }

        if (startDate != null && endDate != null) {
            // The default-zone calendar adds 8 hours to each parsed midnight; a start of day 4
            // becomes 08:00 on day 4 before its epoch milliseconds are sent.
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            cal.add(Calendar.HOUR_OF_DAY, 8);
            Date startTime = cal.getTime();
            cal.setTime(endDate);
            cal.add(Calendar.HOUR_OF_DAY, 8);
            Date endTime = cal.getTime();
            // The progress view shown here is hidden in both onSuccess and onError, so each
            // outcome clears it.
            ViewUtils.showOrHideProgressView(this, true);
            DataRepository.getInstance().
                    getRecordBonus(startTime.getTime(), endTime.getTime())
                    .subscribeOn(Platform.getIOSchedule())
                    .observeOn(Platform.getMainSchedule())
                    .subscribe(new SingleObserver<Response<List<BonusRecords>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Collected in the CompositeDisposable assigned in initView, so
                            // whatever disposes that container also cancels this request.
                            disposable.add(d);
                        }

                        @Override
                        public void onSuccess(Response<List<BonusRecords>> result) {
                            ViewUtils.showOrHideProgressView(IntegrateStatisticsActivity.this, false);
                            // Status 0 replaces the list with the returned records; any other
                            // status toasts the server message and leaves the current list as it
                            // was.
                            if (result.status == 0) {
                                mAdapter.setNewData(result.data);
                            } else {
                                ErrorUtils.toastError(result.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ViewUtils.showOrHideProgressView(IntegrateStatisticsActivity.this, false);
                            ErrorUtils.doOnError(e);
                        }
                    });
        }
    }
}
