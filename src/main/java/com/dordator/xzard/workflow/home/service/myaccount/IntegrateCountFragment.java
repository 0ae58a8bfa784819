/*
 * Shows credited bonus records for a date range picked on screen. The two date text views are the
 * only store of the range: setDate writes them, and pickDate and queryData read them back through
 * parse. queryData turns the two days into epoch millis, shows the progress view, requests the
 * records and, on success, replaces the adapter's rows; failures go to ErrorUtils and leave the
 * old rows. The first query runs with the default range as soon as the view is built.
 */
package com.dordator.xzard.workflow.home.service.myaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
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
import com.dordator.xzard.workflow.wrapper.StyleFragment;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment form of the credited-points statistics (IntegrateStatisticsActivity is the screen
 * form): the credited bonus records between a start and an end date, loaded once with the default
 * range (the last seven days up to tomorrow) and again on each tap of the query button.
 */
public class IntegrateCountFragment extends StyleFragment {

    public final static String TAG = "IntegrateCountFragment";

    @BindView(R.id.rec_data)
    RecyclerView rec_data;

    /**
     * These hold the range only as text, with no separate date fields, so anything that changes
     * this text changes the next query.
     */
    private TextView startView, endView;
    private BaseQuickAdapter<BonusRecords, BaseViewHolder> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frgament_data_integrate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ButterKnife binds rec_data here, so the views are used only after super.
        super.onViewCreated(view, savedInstanceState);
        initToolBar(view, "已入账积分统计");
        rec_data.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseQuickAdapter<BonusRecords, BaseViewHolder>(R.layout.layout_data_integrate_rec_item) {
            @Override
            protected void convert(BaseViewHolder helper, BonusRecords item) {
                // v_bottom is visible on every row but the last: with three records, rows 0 and 1
                // show it and row 2 hides it.
                helper.setText(R.id.tv_name, item.name)
                        .setText(R.id.tv_times, item.times)
                        .setText(R.id.tv_bonus, item.bonus)
                        .setGone(R.id.v_bottom, helper.getLayoutPosition() != getData().size() - 1);
            }
        };
        rec_data.setAdapter(mAdapter);

        // Start defaults to six days back, so today counts as the seventh day; if today is day 10
        // of a month the start is day 4, and Calendar.add rolls into the previous month when
        // needed.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        startView = view.findViewById(R.id.startTime);
        // Calendar.MONTH is 0-based while setDate takes 1-based months, hence the +1.
        setDate(startView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        startView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                pickDate(startView);
            }
        });

        // The calendar was moved six days back above, so it is reset to now before the one day for
        // the end is added; without the reset the end would be five days before today.
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        endView = view.findViewById(R.id.endTime);
        setDate(endView, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        endView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                pickDate(endView);
            }
        });

        view.findViewById(R.id.query).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                queryData();
            }
        });
        // Runs only after both date views are filled, since queryData parses their text and would
        // send nothing before that.
        queryData();
    }

    /**
     * month is 1-based; the text has the yyyy-MM-dd form that queryData parses.
     */
    private void setDate(TextView dateView, int year, int month, int day) {
        dateView.setText(getResources().getString(R.string.date_formatter, year, month, day));
    }

    /**
     * Opens the date picker on the date the view shows (today when it can't be parsed).
     */
    private void pickDate(final TextView dateView) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date shown = parse(dateView);
        if (shown != null) {
            calendar.setTime(shown);
        }
        DatePicker picker = new DatePicker(getActivity());
        picker.setCanLoop(true);
        picker.setTopPadding(15);
        picker.setRangeStart(2018, 8, 29);
        picker.setRangeEnd(2111, 1, 11);
        // Months are passed 1-based here, the same form onDatePicked hands back to setDate.
        picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setWeightEnable(true);
        picker.setLineColor(Color.BLACK);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker reports year, month and day as strings; they are parsed to ints and
                // written as the view's new text, which the next query reads.
                setDate(dateView, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            }
        });
        picker.show();
    }

    private Date parse(TextView dateView) {
        // Non-lenient parsing rejects out-of-range fields such as a 13th month instead of rolling
        // them into the next year; the fixed locale keeps parsing independent of the device's
        // settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", OsConstants.US_Locale);
        format.setLenient(false);
        try {
            return format.parse(dateView.getText().toString());
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Sends nothing unless both dates parse. Each bound is the picked day's local midnight plus 8
     * hours, as IntegrateStatisticsActivity sends it.
     */
    private void queryData() {
        Date startDate = parse(startView);
        Date endDate = parse(endView);
        if (startDate == null || endDate == null) {
            return;
        }
        // Both bounds come from one default-zone calendar, and setTime resets it each time; a
        // start parsed as local midnight of day 4 becomes 08:00 of day 4 in millis.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.HOUR_OF_DAY, 8);
        long startTime = cal.getTimeInMillis();
        cal.setTime(endDate);
        cal.add(Calendar.HOUR_OF_DAY, 8);
        long endTime = cal.getTimeInMillis();
        // Shown before the request; onSuccess and onError each hide it, so every outcome clears
        // it.
        ViewUtils.showOrHideProgressView(getActivity(), true);
        DataRepository.getInstance().getRecordBonus(startTime, endTime)
                .subscribeOn(Platform.getIOSchedule())
                .observeOn(Platform.getMainSchedule())
                .subscribe(new SingleObserver<Response<List<BonusRecords>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adding to the fragment's disposable lets this request be cancelled
                        // together with its other subscriptions.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(Response<List<BonusRecords>> result) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        if (result.status == 0) {
                            // setNewData replaces the rows rather than appending, so each query
                            // shows only its own range.
                            mAdapter.setNewData(result.data);
                        } else {
                            // A non-zero status keeps the previous rows and only shows the
                            // server's message.
                            ErrorUtils.toastError(result.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ViewUtils.showOrHideProgressView(getActivity(), false);
                        ErrorUtils.doOnError(e);
                    }
                });
    }
}
