/*
 * Stand-in for com.wheelpicker's DataPicker, written from the app's calls only: pickDate opens a
 * bottom dialog with year / month / day wheels (NumberPickers; the day wheel follows the month's
 * length) under a title bar styled by the PickOption. The right-hand button reports the chosen
 * date to the listener and closes the dialog; the left-hand one only closes it. Years run from 1900
 * to 2100 (widened to take in the initial date). The mode argument is kept for the caller's sake:
 * the stand-in always picks a date, which is what the app's only mode (2) asks for.
 */
package com.wheelpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * pickDate builds and shows the whole dialog in one call. wheel adds each NumberPicker with its
 * start value clamped into range, and setRange fills in its plain or two-digit labels. One
 * listener shared by the year and month wheels re-ranges the day wheel and caps the day, so 31
 * March becomes 30 on a move to April. The confirm handler reads all three wheels into a cleared
 * Calendar, so a hidden wheel still gives its initial value.
 */
public final class DataPicker {

    private DataPicker() {
    }

    public static void pickDate(Context context, Date initDate, int mode, PickOption option,
                                final OnDatePickListener listener) {
        final PickOption opt = option != null ? option
                : PickOption.getPickDefaultOptionBuilder(context).build();
        Calendar init = Calendar.getInstance();
        if (initDate != null) init.setTime(initDate);
        int initYear = init.get(Calendar.YEAR);
        int firstYear = Math.min(1900, initYear);
        int lastYear = Math.max(2100, initYear);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(opt.titleBackground);
        TextView left = titleText(context, opt.leftTitleText, opt.leftTitleColor);
        TextView middle = titleText(context, opt.middleTitleText, opt.middleTitleColor);
        middle.setGravity(Gravity.CENTER);
        TextView right = titleText(context, opt.rightTitleText, opt.rightTitleColor);
        titleBar.addView(left);
        titleBar.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(right);
        root.addView(titleBar);

        int which = opt.dateWitchVisible & (PickOption.YEAR | PickOption.MONTH | PickOption.DAY);
        if (which == 0) which = PickOption.YEAR | PickOption.MONTH | PickOption.DAY;

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        final NumberPicker yearWheel = wheel(context, wheels, firstYear, lastYear, initYear, "%d",
                (which & PickOption.YEAR) != 0);
        final NumberPicker monthWheel = wheel(context, wheels, 1, 12, init.get(Calendar.MONTH) + 1,
                "%02d", (which & PickOption.MONTH) != 0);
        final NumberPicker dayWheel = wheel(context, wheels, 1,
                daysInMonth(initYear, init.get(Calendar.MONTH) + 1), init.get(Calendar.DAY_OF_MONTH),
                "%02d", (which & PickOption.DAY) != 0);
        NumberPicker.OnValueChangeListener followMonth = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int day = dayWheel.getValue();
                int last = daysInMonth(yearWheel.getValue(), monthWheel.getValue());
                setRange(dayWheel, 1, last, "%02d");
                dayWheel.setValue(Math.min(day, last));
            }
        };
        yearWheel.setOnValueChangedListener(followMonth);
        monthWheel.setOnValueChangedListener(followMonth);
        root.addView(wheels);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
                final long time = chosen.getTimeInMillis();
                if (listener != null) {
                    listener.onDatePicked(new IDateTimePicker() {
                        @Override
                        public long getTime() {
                            return time;
                        }
                    });
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        dialog.show();
    }

    private static NumberPicker wheel(Context context, LinearLayout wheels, int min, int max,
                                      int value, String format, boolean visible) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setRange(wheel, min, max, format);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static void setRange(NumberPicker wheel, int min, int max, String format) {
        String[] labels = new String[max - min + 1];
        for (int i = min; i <= max; i++) labels[i - min] = String.format(Locale.US, format, i);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(labels);
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static TextView titleText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padH = (int) (14 * context.getResources().getDisplayMetrics().density);
        int padV = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padH, padV, padH, padV);
        return view;
    }
}
