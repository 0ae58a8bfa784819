/*
 * Part of the stand-in for AndroidPicker (cn.addapp.pickers): the year / month / day (and, for the
 * date-time picker, hour / minute) wheels of a picker dialog, kept inside the configured range.
 * With linkage on, each wheel offers only what fits the wheels before it (months of the first and
 * last year of the range, the days of the chosen month, minutes of the first and last hour);
 * without linkage every wheel offers its full range and the chosen day is clamped to the length of
 * the chosen month when read.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class DateTimeWheels {

    interface OnConfirm {
        void onConfirm(DateTimeWheels wheels);
    }

    private final Activity activity;
    private final boolean withTime;
    private final Dialog dialog;

    // Range, inclusive. Months are 1 to 12.
    private int startYear, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;

    // Selection.
    private int year, month, day, hour, minute;

    boolean linkage = true;
    boolean loop = true;
    boolean weight = true;
    boolean wheelMode = true;
    boolean actionButtonTop = true;
    int lineColor = 0xFF83CDE6;
    boolean lineVisible = true;
    int topPaddingDp;
    String title = "";

    private WheelColumn yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();
    private final List<Integer> hours = new ArrayList<>();
    private final List<Integer> minutes = new ArrayList<>();

    DateTimeWheels(Activity activity, boolean withTime) {
        this.activity = activity;
        this.withTime = withTime;
        Calendar now = Calendar.getInstance();
        startYear = now.get(Calendar.YEAR) - 50;
        endYear = now.get(Calendar.YEAR) + 50;
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) window.setGravity(Gravity.BOTTOM);
    }

    Window getWindow() {
        return dialog.getWindow();
    }

    void setGravity(int gravity) {
        Window window = dialog.getWindow();
        if (window != null) window.setGravity(gravity);
    }

    void setDateRangeStart(int y, int m, int d) {
        startYear = y;
        startMonth = clamp(m, 1, 12);
        startDay = clamp(d, 1, 31);
    }

    void setDateRangeEnd(int y, int m, int d) {
        endYear = y;
        endMonth = clamp(m, 1, 12);
        endDay = clamp(d, 1, 31);
    }

    void setTimeRangeStart(int h, int min) {
        startHour = clamp(h, 0, 23);
        startMinute = clamp(min, 0, 59);
    }

    void setTimeRangeEnd(int h, int min) {
        endHour = clamp(h, 0, 23);
        endMinute = clamp(min, 0, 59);
    }

    void setSelected(int y, int m, int d, int h, int min) {
        year = y;
        month = m;
        day = d;
        hour = h;
        minute = min;
    }

    String yearText() {
        return String.valueOf(year);
    }

    String monthText() {
        return two(month);
    }

    String dayText() {
        return two(linkage ? day : Math.min(day, daysInMonth(year, month)));
    }

    String hourText() {
        return two(hour);
    }

    String minuteText() {
        return two(minute);
    }

    void show(final OnConfirm onConfirm) {
        normaliseRange();
        clampSelection();

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout actionBar = new LinearLayout(activity);
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        actionBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = actionText("取消", 0xFF666666);
        TextView titleView = actionText(title, 0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        TextView confirm = actionText("确定", 0xFF0288CE);
        actionBar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionBar.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(0, dp(topPaddingDp), 0, dp(8));
        yearWheel = addWheel(wheels, "年", 0);
        monthWheel = addWheel(wheels, "月", 1);
        dayWheel = addWheel(wheels, "日", 2);
        if (withTime) {
            hourWheel = addWheel(wheels, "时", 3);
            minuteWheel = addWheel(wheels, "分", 4);
        }
        refreshWheels(0);

        if (actionButtonTop) {
            root.addView(actionBar);
            root.addView(wheels);
        } else {
            root.addView(wheels);
            root.addView(actionBar);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onConfirm != null) onConfirm.onConfirm(DateTimeWheels.this);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        dialog.show();
    }

    private WheelColumn addWheel(LinearLayout wheels, String unit, final int wheelIndex) {
        WheelColumn wheel = new WheelColumn(activity);
        wheel.setLoop(loop);
        wheel.setLine(lineColor, lineVisible);
        wheel.setWheelMode(wheelMode);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setGravity(Gravity.CENTER);
        column.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView unitView = new TextView(activity);
        unitView.setText(unit);
        unitView.setTextColor(0xFF333333);
        column.addView(unitView);
        LinearLayout.LayoutParams columnParams = weight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wheels.addView(column, columnParams);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                clampSelection();
                // Only the wheels after the turned one can change their values.
                refreshWheels(wheelIndex + 1);
            }
        });
        return wheel;
    }

    private void readWheels() {
        year = years.get(yearWheel.getSelectedIndex());
        month = months.get(monthWheel.getSelectedIndex());
        day = days.get(dayWheel.getSelectedIndex());
        if (withTime) {
            hour = hours.get(hourWheel.getSelectedIndex());
            minute = minutes.get(minuteWheel.getSelectedIndex());
        }
    }

    /**
     * Fills the wheels from the given one on (0 year, 1 month, 2 day, 3 hour, 4 minute) with the
     * values allowed for the current selection.
     */
    private void refreshWheels(int firstWheel) {
        if (firstWheel <= 0) {
            fill(years, startYear, endYear);
            setWheel(yearWheel, years, year, "%d");
        }
        if (firstWheel <= 1) {
            fill(months, firstMonth(), lastMonth());
            setWheel(monthWheel, months, month, "%02d");
        }
        if (firstWheel <= 2) {
            fill(days, firstDay(), lastDay());
            setWheel(dayWheel, days, day, "%02d");
        }
        if (!withTime) return;
        if (firstWheel <= 3) {
            fill(hours, startHour, endHour);
            setWheel(hourWheel, hours, hour, "%02d");
        }
        if (firstWheel <= 4) {
            fill(minutes, firstMinute(), lastMinute());
            setWheel(minuteWheel, minutes, minute, "%02d");
        }
    }

    private static void setWheel(WheelColumn wheel, List<Integer> values, int selected, String format) {
        List<String> labels = new ArrayList<>(values.size());
        for (Integer value : values) labels.add(String.format(Locale.US, format, value));
        wheel.setItems(labels, values.indexOf(selected));
    }

    private int firstMonth() {
        return linkage && year == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return linkage && year == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return linkage && year == startYear && month == startMonth ? startDay : 1;
    }

    private int lastDay() {
        if (!linkage) return 31;
        int last = daysInMonth(year, month);
        if (year == endYear && month == endMonth) last = Math.min(last, endDay);
        return last;
    }

    private int firstMinute() {
        return linkage && hour == startHour ? startMinute : 0;
    }

    private int lastMinute() {
        return linkage && hour == endHour ? endMinute : 59;
    }

    /** An end before the start shrinks the range to the start alone. */
    private void normaliseRange() {
        startDay = Math.min(startDay, daysInMonth(startYear, startMonth));
        endDay = Math.min(endDay, daysInMonth(endYear, endMonth));
        if (key(endYear, endMonth, endDay) < key(startYear, startMonth, startDay)) {
            endYear = startYear;
            endMonth = startMonth;
            endDay = startDay;
        }
        if (endHour * 60 + endMinute < startHour * 60 + startMinute) {
            endHour = startHour;
            endMinute = startMinute;
        }
    }

    private void clampSelection() {
        year = clamp(year, startYear, endYear);
        month = clamp(month, firstMonth(), lastMonth());
        day = clamp(day, firstDay(), lastDay());
        if (withTime) {
            hour = clamp(hour, startHour, endHour);
            minute = clamp(minute, firstMinute(), lastMinute());
        }
    }

    private static void fill(List<Integer> list, int from, int to) {
        list.clear();
        for (int i = from; i <= to; i++) list.add(i);
    }

    private static int key(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }

    static int daysInMonth(int y, int m) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private TextView actionText(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = dp(14);
        view.setPadding(pad, dp(10), pad, dp(10));
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
