/*
 * Holds the timeline's span. setRange makes a new TimeAxis with its origin at the start date and
 * keeps the end date, and before the first setRange both getters return null. viewMode is a public
 * field that is read and written directly.
 */
package com.brabeza.daterange;

import java.util.Date;

/**
 * The span the timeline shows: its time axis, its last date, and the view mode that sets the tick density
 */
public class TimelineModel {
    public int viewMode = 0;

    private Date endDate = null;
    private TimeAxis timeAxis = null;

    void setRange(Date start, Date end) {
        timeAxis = new TimeAxis(start);
        endDate = end;
    }

    public Date getEndDate() {
        return endDate;
    }

    public TimeAxis getTimeAxis() {
        return timeAxis;
    }
}
