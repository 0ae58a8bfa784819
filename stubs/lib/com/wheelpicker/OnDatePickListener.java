/*
 * Stand-in for com.wheelpicker's OnDatePickListener, written from the app's calls only: told the
 * chosen date when the picker's confirm button is pressed.
 */
package com.wheelpicker;

public interface OnDatePickListener {

    void onDatePicked(IDateTimePicker date);
}
