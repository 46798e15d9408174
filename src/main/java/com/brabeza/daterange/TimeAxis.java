/*
 * Maps a date to an x offset in a straight line: milliseconds since the origin, divided by a day's
 * length, times 40. Noon of the day after the origin is at 60, and dates before the origin give
 * negative x.
 */
package com.brabeza.daterange;

import java.util.Date;

/**
 * Places dates on the timeline: one day is forty pixels from the axis' origin
 */
public class TimeAxis {
    static final float DAY_WIDTH = 40;
    private static final float DAY = 24 * 60 * 60 * 1000;

    private final long origin;

    TimeAxis(Date origin) {
        this.origin = origin.getTime();
    }

    public float toX(Date date) {
        return (date.getTime() - origin) / DAY * DAY_WIDTH;
    }
}
