/*
 * Stand-in for AndroidPicker's DatePicker (cn.addapp.pickers.picker.DatePicker), written from the
 * app's calls only: a bottom dialog with year / month / day wheels kept inside the range (months
 * 1 to 12), with cancel and confirm buttons above them. Confirm reports the chosen date as strings,
 * the year as four digits and month and day as two ("2024", "05", "07").
 */
package cn.addapp.pickers.picker;

import android.app.Activity;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final DateTimeWheels wheels;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        wheels = new DateTimeWheels(activity, false);
    }

    /** Whether the wheels wrap round from their last value to their first. */
    public void setCanLoop(boolean canLoop) {
        wheels.loop = canLoop;
    }

    /** Whether the rows above and below the selection fade out like a wheel. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
        wheels.wheelMode = wheelModeEnable;
    }

    /** Space above the wheels, in dp. */
    public void setTopPadding(int topPadding) {
        wheels.topPaddingDp = topPadding;
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        wheels.setDateRangeStart(startYear, startMonth, startDay);
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        wheels.setDateRangeEnd(endYear, endMonth, endDay);
    }

    public void setSelectedItem(int year, int month, int day) {
        wheels.setSelected(year, month, day, 0, 0);
    }

    /** Whether the wheels share the width equally (else each is as wide as its text). */
    public void setWeightEnable(boolean weightEnable) {
        wheels.weight = weightEnable;
    }

    /** Colour of the lines around the selected row. */
    public void setLineColor(int lineColor) {
        wheels.lineColor = lineColor;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        wheels.show(new DateTimeWheels.OnConfirm() {
            @Override
            public void onConfirm(DateTimeWheels w) {
                if (listener != null) listener.onDatePicked(w.yearText(), w.monthText(), w.dayText());
            }
        });
    }
}
