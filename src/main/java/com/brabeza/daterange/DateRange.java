/*
 * Computes a span that starts at a date's day, truncated by CalendarUtil, and ends one unit of the
 * given TimeUnit later, using the default time zone's calendar.
 */
package com.brabeza.daterange;

import java.util.Date;
import java.util.GregorianCalendar;

import com.brabeza.TimeUnit;

/**
 * One unit of time from the start of a date's day
 */
public class DateRange {
    private final Date start;
    private final Date end;

    public DateRange(Date date, TimeUnit unit) {
        final GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        CalendarUtil.truncate(calendar, false);
        start = calendar.getTime();
        // The unit's calendarField decides which calendar field grows by one; for example, DAY
        // makes the end the start of the next day.
        calendar.add(unit.calendarField, 1);
        end = calendar.getTime();
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }
}
