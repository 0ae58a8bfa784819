/*
 * Shows four totals from a range query over dates the user picks. Two text fields hold the start
 * and end dates, defaulting to six days ago and tomorrow, and tapping either opens a wheel date
 * picker that updates that text, its calendar and the range label. queryData reads the range back
 * from the texts, so the texts, not the calendars, decide what is queried. The query runs on the
 * IO scheduler, results are applied on the main scheduler, and pending subscriptions are dropped
 * when the view is destroyed.
 */
package com.dordator.xzard.workflow.home.service.datacount;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.addapp.pickers.picker.DatePicker;

import com.dordator.base.common.util.ViewUtils;
import com.dordator.base.internal.Platform;
import com.dordator.base.os.OsConstants;
import com.dordator.base.wrapper.BaseFragment;
import com.dordator.xzard.R;
import com.dordator.xzard.data.models.RpData;
import com.dordator.xzard.data.source.DataRepository;
import com.dordator.xzard.data.source.remote.Response;
import com.dordator.xzard.utilities.ErrorUtils;
import com.dordator.xzard.utilities.NormalClickListener;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class RecipeFragment extends BaseFragment {
    /**
     * Tag the activity uses to find this fragment before adding it.
     */
    public static final String TAG = "RecipeFragment";

    private TextView endView;
    private TextView startView;
    private TextView durationView;
    /**
     * Collects query subscriptions so onDestroyView can cancel any still pending.
     */
    private CompositeDisposable disposable;
    private TextView payData;
    private TextView deliveryData;
    private TextView refundedData;
    private TextView receivedData;
    private Calendar calendar;
    private Calendar startCalendar;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgament_data_recipe, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This calendar backs the end picker, and startCalendar keeps a copy for the start picker.
        // Each picked date is written back to its own calendar.
        calendar = Calendar.getInstance(Locale.CHINA);
        startView = view.findViewById(R.id.startTime);
        payData = view.findViewById(R.id.pay_data);
        deliveryData = view.findViewById(R.id.delivery_data);
        refundedData = view.findViewById(R.id.refunded_data);
        receivedData = view.findViewById(R.id.received_data);
        durationView = view.findViewById(R.id.duration);
        disposable = new CompositeDisposable();
        calendar.setTime(new Date());
        // add rolls across month and year ends: if the previous month has 31 days, the 3rd becomes
        // the 28th.
        calendar.add(Calendar.DATE, -6);
        // Calendar months run 0 to 11, hence the +1 before formatting; the picker likewise takes
        // 1-based months.
        startView.setText(getResources().getString(R.string.date_formatter, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        // Cloned after the start day is set, so startCalendar keeps that day while calendar is
        // reused for the end date below.
        startCalendar = (Calendar) calendar.clone();
        startView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                DatePicker picker = new DatePicker(getActivity());
                picker.setCanLoop(true);
                picker.setWheelModeEnable(true);
                picker.setTopPadding(15);
                // The picker only offers dates between these fixed bounds.
                picker.setRangeStart(2018, 8, 29);
                picker.setRangeEnd(2111, 1, 11);
                picker.setSelectedItem(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1, startCalendar.get(Calendar.DAY_OF_MONTH));
                picker.setWeightEnable(true);
                picker.setLineColor(Color.BLACK);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        startView.setText(getResources().getString(R.string.date_formatter, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                        // The picker reports a 1-based month as a string, so one is subtracted for
                        // Calendar; set leaves the time-of-day fields unchanged.
                        startCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                        // The range label is rebuilt from both texts, so it stays in step
                        // whichever end changed.
                        durationView.setText(getResources().getString(R.string.date_duration, startView.getText().toString(), endView.getText().toString()));
                    }
                });
                picker.show();
            }
        });
        endView = view.findViewById(R.id.endTime);
        // Resets calendar to now before stepping one day ahead, since it still held the start
        // date.
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, +1);
        endView.setText(getResources().getString(R.string.date_formatter, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        endView.setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                DatePicker picker = new DatePicker(getActivity());
                picker.setCanLoop(true);
                picker.setWheelModeEnable(true);
                picker.setTopPadding(15);
                picker.setRangeStart(2018, 8, 29);
                picker.setRangeEnd(2111, 1, 11);
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                picker.setWeightEnable(true);
                picker.setLineColor(Color.BLACK);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        endView.setText(getResources().getString(R.string.date_formatter, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                        // Writing the pick back makes the end picker reopen on the chosen day.
                        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                        durationView.setText(getResources().getString(R.string.date_duration, startView.getText().toString(), endView.getText().toString()));
                    }
                });
                picker.show();
            }
        });


        // Initial label, set only once both texts exist; the picker listeners rebuild it the same
        // way.
        durationView.setText(getResources().getString(R.string.date_duration, startView.getText().toString(), endView.getText().toString()));

        view.findViewById(R.id.query_button).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                queryData();
            }
        });

        // Runs one query at once for the default range.
        queryData();
    }

    private void queryData() {
        // Non-lenient parsing rejects out-of-range fields such as a 13th month instead of rolling
        // them over.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", OsConstants.US_Locale);
        format.setLenient(false);

        Date start = null;
        Date end = null;
        try{
            start = format.parse(startView.getText().toString());
        }catch (Exception e){
        }
        try{
            end = format.parse(endView.getText().toString());
        }catch (Exception e){
        }

        // If either text fails to parse as yyyy-MM-dd, the query is skipped silently, before any
        // progress view is shown.
        if (start == null || end == null)
            return;

        ViewUtils.showOrHideProgressView(getActivity(), true);

        // Both bounds are moved forward by eight hours before querying
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        calendar.add(Calendar.HOUR_OF_DAY, 8);

        start = calendar.getTime();

        calendar.setTime(end);
        calendar.add(Calendar.HOUR_OF_DAY, 8);
        end = calendar.getTime();

        // Both bounds reach the repository as epoch milliseconds; a parsed date is local midnight,
        // so after the shift each is 08:00 on its day.
        DataRepository.getInstance().getRpTotal(start.getTime(), end.getTime()).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new SingleObserver<Response<RpData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering here lets onDestroyView dispose a query still in flight, so its
                // callbacks do not run after the view is gone.
                disposable.add(d);
            }

            @Override
            public void onSuccess(Response<RpData> response) {
                // The progress view is hidden on both the success and the error path, pairing with
                // the show call before the request.
                ViewUtils.showOrHideProgressView(getActivity(), false);
                // Status 0 takes the data branch; any other status shows the server message as a
                // toast and leaves the previous numbers.
                if (response.status == 0) {
                    // Concatenating with an empty string turns each count into text before
                    // setText.
                    receivedData.setText("" + response.data.receiveCount);
                    refundedData.setText("" + response.data.refundedCount);
                    deliveryData.setText("" + response.data.sendCount);
                    payData.setText("" + response.data.paidCount);
                } else {
                    ErrorUtils.toastError(response.message);
                }
            }

            @Override
            public void onError(Throwable e) {
                ViewUtils.showOrHideProgressView(getActivity(), false);
                ErrorUtils.doOnError(e);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // clear disposes every held subscription but leaves the composite usable; onViewCreated
        // creates a fresh one anyway.
        disposable.clear();
        super.onDestroyView();
    }
}
