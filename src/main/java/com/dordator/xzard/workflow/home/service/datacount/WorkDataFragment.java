/*
 * Shows a single record total for a date range the user picks. The start and end texts default to
 * six days ago and tomorrow, and tapping either opens a wheel date picker that updates that text
 * and the range label. queryData parses the two texts back into dates, asks the repository for the
 * total and applies it on the main scheduler, and subscriptions are held until the view is
 * destroyed. Only the texts carry the chosen dates, while one shared calendar seeds both pickers.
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
import com.dordator.xzard.data.models.DataCount;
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

public final class WorkDataFragment extends BaseFragment {
    /**
     * Tag the activity uses to look this fragment up before adding it.
     */
    public static final String TAG = "WorkDataFragment";

    private TextView endView;
    private TextView startView;
    private TextView durationView;
    /**
     * Holds query subscriptions so onDestroyView can cancel pending ones.
     */
    private CompositeDisposable disposable;
    private TextView dataCount;
    /**
     * One calendar seeds the selected day of both pickers; after setup it holds tomorrow's date,
     * and picks do not change it.
     */
    private Calendar calendar;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgament_data_work, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        calendar = Calendar.getInstance(Locale.CHINA);
        dataCount = view.findViewById(R.id.dataCount);
        startView = view.findViewById(R.id.startTime);
        durationView = view.findViewById(R.id.duration);
        disposable = new CompositeDisposable();
        calendar.setTime(new Date());
        // Six days back from today, rolling into the previous month or year as needed.
        calendar.add(Calendar.DATE, -6);
        // Calendar months are 0 to 11, so +1 gives the 1-based month the formatter and picker
        // expect.
        startView.setText(getResources().getString(R.string.date_formatter, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        startView.setOnClickListener(new NormalClickListener() {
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
                        // The picker returns year, month and day as strings that are parsed as
                        // integers; the month is already 1-based, so it is formatted as is.
                        startView.setText(getResources().getString(R.string.date_formatter, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day)));
                        // Rebuilds the range label from both texts each time either end changes.
                        durationView.setText(getResources().getString(R.string.date_duration, startView.getText().toString(), endView.getText().toString()));
                    }
                });
                picker.show();
            }
        });
        endView = view.findViewById(R.id.endTime);
        // Resets to now before adding a day, because calendar still held the start date.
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
                        durationView.setText(getResources().getString(R.string.date_duration, startView.getText().toString(), endView.getText().toString()));
                    }
                });
                picker.show();
            }
        });


        // Set only once both texts are filled, since the label reads endView as well.
        durationView.setText(getResources().getString(R.string.date_duration, startView.getText().toString(), endView.getText().toString()));

        view.findViewById(R.id.query_button).setOnClickListener(new NormalClickListener() {
            @Override
            public void click(View v) {
                queryData();
            }
        });

        // Loads the default range as soon as the view is ready.
        queryData();
    }

    private void queryData() {
        // The texts are parsed as yyyy-MM-dd with non-lenient rules, so impossible fields such as
        // a month of 13 are rejected rather than rolled over.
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

        // If either text fails to parse, the query ends here without showing progress or reporting
        // anything.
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

        // Each bound is local midnight plus eight hours, so 08:00 on its day, sent as epoch
        // milliseconds.
        DataRepository.getInstance().getRecordTotal(start.getTime(), end.getTime()).subscribeOn(Platform.getIOSchedule()).observeOn(Platform.getMainSchedule()).subscribe(new SingleObserver<Response<DataCount>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered so that clearing the composite disposes a query whose view has gone.
                disposable.add(d);
            }

            @Override
            public void onSuccess(Response<DataCount> response) {
                // Progress is hidden on success and on error, pairing with the show call before
                // the request.
                ViewUtils.showOrHideProgressView(getActivity(), false);
                // Status 0 shows the count; any other status toasts the server message and keeps
                // the previous number.
                if (response.status == 0) {
                    // String.valueOf turns the count into text before setText.
                    dataCount.setText(String.valueOf(response.data.getCount()));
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
        // Disposes any pending query before the views it would update are released.
        disposable.clear();
        super.onDestroyView();
    }
}
