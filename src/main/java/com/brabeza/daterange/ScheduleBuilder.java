/*
 * Collects schedule inputs through setters; apply checks them, writes the computed start and
 * finish into a record's fields 2 and 3, and tells Notifier's listeners. Several setters share one
 * field: start and first date, end and last date, and interval, period and duration each overwrite
 * the same value, so the last call wins. summary formats the start together with the finish that
 * the last successful apply kept.
 */
package com.brabeza.daterange;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.Amount;
import com.brabeza.FilterObserver;
import com.brabeza.TimeUnit;
import com.brabeza.spv.App;

/**
 * Applies a schedule to a record: its start (field 2) and its finish (field 3), reckoned from a start date and
 * an end date, an amount of time, or a count of days
 */
public class ScheduleBuilder {
    static final int START = 2;
    static final int FINISH = 3;

    private FilterObserver observer = null;
    private String description = "";
    private Date start = null;
    private Date end = null;
    private Amount amount = null;
    /**
     * Null means no count was given; setCount boxes its int here.
     */
    private Integer count = null;
    /**
     * Set by apply and kept for summary; it stays null until an apply gets past the first checks.
     */
    private Date finish = null;

    public void setObserver(FilterObserver observer) {
        this.observer = observer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartDate(Date date) {
        start = date;
    }

    public void setFirstDate(Date date) {
        start = date;
    }

    public void setEndDate(Date date) {
        end = date;
    }

    public void setLastDate(Date date) {
        end = date;
    }

    public void setInterval(Amount interval) {
        amount = interval;
    }

    public void setPeriod(Amount period) {
        amount = period;
    }

    public void setDuration(Amount duration) {
        amount = duration;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @return the reasons the schedule can't be applied; when there are none, the record has it and its
     * listeners are told
     */
    public ArrayList<String> apply(FilterObserver record) {
        final ArrayList<String> errors = new ArrayList<String>();
        // Every check runs before returning, so the list can hold several reasons at once.
        if (null == record) errors.add("No record is chosen.");
        if (null == start) errors.add("The start date is missing.");
        // A zero or negative amount fails; a null amount is simply not used.
        if (null != amount && amount.getValue() <= 0) errors.add("The amount of time must be more than zero.");
        if (null != count && count <= 0) errors.add("The count must be more than zero.");
        if (!errors.isEmpty()) return errors;
        // An end date wins, then an amount, then a count of days; with none of them, the finish
        // equals the start.
        finish = start;
        if (null != end) {
            finish = end;
        } else if (null != amount) {
            finish = amount.addTo(start);
        } else if (null != count) {
            // For example, a count of 3 builds a three-day Amount with the app's preferences and
            // adds it to the start.
            finish = new Amount(count, TimeUnit.DAY, App.getPreferences()).addTo(start);
        }
        // An equal start and finish pass; only a strictly earlier finish is refused, and the
        // record is then left untouched.
        if (finish.before(start)) {
            errors.add("The end lies before the start.");
            return errors;
        }
        // The fields are written only after every check has passed, and the listeners are told
        // only after both are set.
        record.setField(START, start);
        record.setField(FINISH, finish);
        Notifier.getInstance().fire(record);
        return errors;
    }

    /**
     * @return the description and the dates the schedule gave
     */
    public String summary() {
        final String dates = DateFormats.formatDayMonthYear(start) + " - " + DateFormats.formatDayMonthYear(finish);
        // An empty description gives the dates alone, without a leading space.
        return description.isEmpty() ? dates : description + " " + dates;
    }
}
