/*
 * An immutable row of the date pattern table that holds two patterns and the row's index;
 * pattern(true) picks the alternative one and pattern(false) the primary one.
 */
package com.brabeza.daterange;

/**
 * An entry of the date pattern table: the primary and the alternative pattern and the entry's index
 */
class DateFormatEntry {
    private final String pattern;
    private final String altPattern;
    private final int index;

    DateFormatEntry(String pattern, String altPattern, int index) {
        this.pattern = pattern;
        this.altPattern = altPattern;
        this.index = index;
    }

    int index() {
        return index;
    }

    String pattern(boolean alternative) {
        return alternative ? altPattern : pattern;
    }
}
