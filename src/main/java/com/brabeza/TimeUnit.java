/*
 * Lists the units of time, each with the Calendar field Amount adds to when moving a date.
 */
package com.brabeza;

import java.util.Calendar;

/**
 * Units of time, in the order of the unit choices
 */
public enum TimeUnit {
    HOUR(Calendar.HOUR_OF_DAY), DAY(Calendar.DAY_OF_MONTH), WEEK(Calendar.WEEK_OF_YEAR), MONTH(Calendar.MONTH), YEAR(Calendar.YEAR);

    /**
     * The calendar field this unit counts
     */
    public final int calendarField;

    TimeUnit(int calendarField) {
        this.calendarField = calendarField;
    }

    public static TimeUnit getInstance(int index) {
        // Indexes by declaration order, 0 HOUR to 4 YEAR; other indexes throw.
        return values()[index];
    }
}
