/*
 * A fixed hour, minute and second, all zero; the final fields with constant values make every
 * instance return midnight.
 */
package com.brabeza.daterange;

/**
 * The time of day at which the timeline places each day's bar: the start of the day
 */
public class TimeOfDay {
    private final int hours = 0;
    private final int minutes = 0;
    private final int seconds = 0;

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getSeconds() {
        return seconds;
    }
}
