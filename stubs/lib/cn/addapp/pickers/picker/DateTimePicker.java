/*
 * Stand-in for AndroidPicker's DateTimePicker (cn.addapp.pickers.picker.DateTimePicker), written
 * from the app's calls only: a dialog with year / month / day / hour (24 h) / minute wheels kept
 * inside the date range and the time range, and cancel / confirm buttons above or below them.
 * Confirm reports the choice as strings, the year as four digits and the rest as two. The mode
 * given to the constructor is kept; the stand-in always shows date and 24-hour time, which is what
 * the app's only mode (3) asks for.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.Window;

import cn.addapp.pickers.common.LineConfig;

public class DateTimePicker {

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final DateTimeWheels wheels;
    private final int mode;
    private OnYearMonthDayTimePickListener listener;

    public DateTimePicker(Activity activity, int mode) {
        this.mode = mode;
        wheels = new DateTimeWheels(activity, true);
    }

    /** The dialog's window, there from construction on. */
    public Window getWindow() {
        return wheels.getWindow();
    }

    /** Cancel / confirm above the wheels (true) or below them (false). */
    public void setActionButtonTop(boolean actionButtonTop) {
        wheels.actionButtonTop = actionButtonTop;
    }

    /** Whether the wheels wrap round from their last value to their first. */
    public void setCanLoop(boolean canLoop) {
        wheels.loop = canLoop;
    }

    /** Where the dialog sits on the screen (a Gravity value). */
    public void setGravity(int gravity) {
        wheels.setGravity(gravity);
    }

    /** Whether each wheel offers only the values that fit the wheels before it. */
    public void setCanLinkage(boolean canLinkage) {
        wheels.linkage = canLinkage;
    }

    /** Whether the wheels share the width equally (else each is as wide as its text). */
    public void setWeightEnable(boolean weightEnable) {
        wheels.weight = weightEnable;
    }

    public void setDateRangeStart(int startYear, int startMonth, int startDay) {
        wheels.setDateRangeStart(startYear, startMonth, startDay);
    }

    public void setDateRangeEnd(int endYear, int endMonth, int endDay) {
        wheels.setDateRangeEnd(endYear, endMonth, endDay);
    }

    public void setTimeRangeStart(int startHour, int startMinute) {
        wheels.setTimeRangeStart(startHour, startMinute);
    }

    public void setTimeRangeEnd(int endHour, int endMinute) {
        wheels.setTimeRangeEnd(endHour, endMinute);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        wheels.setSelected(year, month, day, hour, minute);
    }

    public void setTitleText(String titleText) {
        wheels.title = titleText == null ? "" : titleText;
    }

    public void setLineConfig(LineConfig lineConfig) {
        wheels.lineColor = lineConfig.lineColor();
        wheels.lineVisible = lineConfig.isLineVisible();
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        wheels.show(new DateTimeWheels.OnConfirm() {
            @Override
            public void onConfirm(DateTimeWheels w) {
                if (listener != null) {
                    listener.onDateTimePicked(w.yearText(), w.monthText(), w.dayText(),
                            w.hourText(), w.minuteText());
                }
            }
        });
    }
}
