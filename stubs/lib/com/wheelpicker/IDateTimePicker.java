/*
 * Stand-in for com.wheelpicker's IDateTimePicker, written from the app's calls only: the picker
 * handed to OnDatePickListener, holding the chosen date.
 */
package com.wheelpicker;

public interface IDateTimePicker {

    /** The chosen date, at 00:00 local time, in milliseconds since the epoch. */
    long getTime();
}
