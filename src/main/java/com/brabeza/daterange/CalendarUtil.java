/*
 * Small calendar helpers for the date filter.
 */
package com.brabeza.daterange;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar arithmetic of the date filter
 */
class CalendarUtil {

    /**
     * @param month a calendar month, counted from 0
     * @return its quarter, counted from 1
     */
    static int quarterOf(int month) {
        // Integer division puts months 0 to 2 in quarter 1 and months 9 to 11 in quarter 4.
        return month / 3 + 1;
    }

    /**
     * Moves the calendar to the start of its day, or of its month when toMonth is set
     */
    static void truncate(GregorianCalendar calendar, boolean toMonth) {
        // Only the month truncation resets the day; the year and month always stay.
        if (toMonth) calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
