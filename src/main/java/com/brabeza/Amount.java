/*
 * Pairs a number with a time unit and its document. addTo moves a date by it in a calendar using
 * the document's week start, and toString gives the text Preferences reads back for durations.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;

/**
 * An amount of time units, counted in the calendar of a document
 */
public class Amount {
    private final double value;
    private final TimeUnit unit;
    private final Preferences document;

    public Amount(double value, TimeUnit unit, Preferences document) {
        this.value = value;
        this.unit = unit;
        this.document = document;
    }

    public double getValue() {
        return value;
    }

    /**
     * @return the date this amount lies after the given one
     */
    public Date addTo(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(document.getWeekStart());
        calendar.setTime(date);
        // The value is rounded, so 1.5 DAY adds two days, and a negative value moves the date
        // back.
        calendar.add(unit.calendarField, (int) Math.round(value));
        return calendar.getTime();
    }

    /**
     * @return the amount as the document writes it: the number, a space and the unit
     */
    @Override
    public String toString() {
        // Whole values drop the fraction, so 2.0 DAY prints as "2 DAY" and 2.5 as "2.5 DAY".
        String number = value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
        return number + " " + unit.name();
    }
}
