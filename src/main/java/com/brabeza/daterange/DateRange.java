package com.brabeza.daterange;

import java.util.Calendar;
import java.util.Date;

import com.brabeza.TimeUnit;

/**
 * One unit of time from the start of a date's day
 */
public class DateRange {
    private final Date start;
    private final Date end;

    public DateRange(Date date, TimeUnit unit) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        start = calendar.getTime();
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
