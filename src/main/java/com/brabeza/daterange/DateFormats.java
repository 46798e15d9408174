/*
 * Holds a table of date patterns, one entry per DateStyle value, where each entry has a primary
 * and an alternative pattern chosen by a flip flag. Several patterns are built by joining
 * fragments from patternParts with a separator read from Settings, while the rest are single fixed
 * fragments. The static initializer fills patternEntries at each style's index. refreshPatterns
 * rereads the separator and replaces only the separator-built entries and their public fields. The
 * formatting methods pick an entry by index and a flip flag taken from a setting, then build a
 * fresh SimpleDateFormat for each call.
 */
package com.brabeza.daterange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import com.brabeza.DateStyle;
import com.brabeza.spv.App;

/**
 * Manages date pattern formats for the App
 */
public class DateFormats {

    // pattern fragments that are joined with the configured separator
    private static final String[] patternParts = new String[]{
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars("")),
            joinChars(splitChars(""))
    };

    /**
     * The constructor argument is only an initial capacity, not a size. Each add(index, entry) in
     * the static block needs index to be no greater than the list's current size, or it throws
     * IndexOutOfBoundsException. The adds must therefore keep an order in which every DateStyle
     * index is reached in turn.
     */
    private static ArrayList<DateFormatEntry> patternEntries = new ArrayList<DateFormatEntry>(1 + DateStyle.DD_MM_YYYY.getValue());

    /**
     * Static fields initialise in textual order, so patternParts is already filled here, and
     * separator is set before the joined patterns below use it. Moving this line below them would
     * make the concatenations pick up the text "null".
     */
    private static String separator = Settings.getSetting(patternParts[3]);

    // date pattern values
    public static final int dayMonthYearTimeIndex = DateStyle.DD_MM_YY_HH_MM.getValue();
    /**
     * The alternative pattern swaps the first two fragments. For fragments A, B and C and a
     * separator "/", the primary pattern is A/B/C and the alternative is B/A/C.
     */
    public static String dayMonthYearTimePattern =
            patternParts[6] + separator + patternParts[1] + separator + patternParts[5];
    public static String dayMonthYearTimeAltPattern =
            patternParts[1] + separator + patternParts[6] + separator + patternParts[5];

    public static final int dayMonthYearIndex = DateStyle.DD_MM_YY.getValue();
    /**
     * This pattern has the same shape as the one above but ends with fragment 7 instead of
     * fragment 5.
     */
    public static String dayMonthYearPattern =
            patternParts[6] + separator + patternParts[1] + separator + patternParts[7];
    public static String dayMonthYearAltPattern =
            patternParts[1] + separator + patternParts[6] + separator + patternParts[7];

    public static final int longMonthYearTimeIndex = DateStyle.DD_MMMMM_YYYY_HH_MM.getValue();
    /**
     * Fixed patterns like this one don't use the separator, so refreshPatterns never rebuilds them
     * and they keep their class-load value.
     */
    public static String longMonthYearTimePattern = joinChars(splitChars(""));
    public static String longMonthYearTimeAltPattern = joinChars(splitChars(""));

    public static final int longMonthYearIndex = DateStyle.DD_MMMMM_YYYY.getValue();
    public static String longMonthYearPattern = joinChars(splitChars(""));
    public static String longMonthYearAltPattern = joinChars(splitChars(""));

    public static final int shortMonthTimeIndex = DateStyle.DD_MMM_HH_MM.getValue();
    public static String shortMonthTimePattern = joinChars(splitChars(""));
    public static String shortMonthTimeAltPattern = joinChars(splitChars(""));

    public static final int shortMonthYearIndex = DateStyle.DD_MMM_YY.getValue();
    public static String shortMonthYearPattern = joinChars(splitChars(""));
    public static String shortMonthYearAltPattern = joinChars(splitChars(""));

    public static final int longMonthIndex = DateStyle.DD_MMMMM.getValue();
    public static String longMonthPattern = joinChars(splitChars(""));
    public static String longMonthAltPattern = joinChars(splitChars(""));

    public static final int shortMonthIndex = DateStyle.DD_MMM.getValue();
    public static String shortMonthPattern = joinChars(splitChars(""));
    public static String shortMonthAltPattern = joinChars(splitChars(""));

    public static final int weekdayDayMonthYearTimeIndex = DateStyle.EEE_DD_MM_YY_HH_MM.getValue();
    /**
     * Weekday patterns start with fragment 2. Their alternatives use fragments 4 and 6 instead, so
     * they don't simply swap the first two parts.
     */
    public static String weekdayDayMonthYearTimePattern =
            patternParts[2] + separator + patternParts[1] + separator + patternParts[5];
    public static String weekdayDayMonthYearTimeAltPattern =
            patternParts[4] + separator + patternParts[6] + separator + patternParts[5];

    public static final int weekdayDayMonthYearIndex = DateStyle.EEE_DD_MM_YY.getValue();
    public static String weekdayDayMonthYearPattern =
            patternParts[2] + separator + patternParts[1] + separator + patternParts[7];
    public static String weekdayDayMonthYearAltPattern =
            patternParts[4] + separator + patternParts[6] + separator + patternParts[7];

    public static final int weekdayDayShortMonthYearIndex = DateStyle.EEE_DD_MMM_YY.getValue();
    public static String weekdayDayShortMonthYearPattern = joinChars(splitChars(""));
    public static String weekdayDayShortMonthYearAltPattern = joinChars(splitChars(""));

    public static final int weekdayTimeIndex = DateStyle.EEE_HH_MM.getValue();
    public static String weekdayTimePattern = joinChars(splitChars(""));

    public static final int dayMonthIndex = DateStyle.DD_MM.getValue();
    /**
     * This two-part pattern has a single separator, and its alternative reverses the two
     * fragments.
     */
    public static String dayMonthPattern =
            patternParts[6] + separator + patternParts[1];
    public static String dayMonthAltPattern =
            patternParts[1] + separator + patternParts[6];

    public static final int dayIndex = DateStyle.DD.getValue();
    /**
     * The day pattern is a lone fragment with no separator, so it is registered with the same
     * string as both variants.
     */
    public static String dayPattern = patternParts[6];

    public static final int timeIndex = DateStyle.HH_MM.getValue();
    public static String timePattern = joinChars(splitChars(""));

    public static final int weekdayDayShortMonthIndex = DateStyle.EEE_DD_MMM.getValue();
    public static String weekdayDayShortMonthPattern = joinChars(splitChars(""));
    public static String weekdayDayShortMonthAltPattern = joinChars(splitChars(""));

    public static final int weekdayDayMonthIndex = DateStyle.EEE_DD_MM.getValue();
    public static String weekdayDayMonthPattern =
            patternParts[2] + separator + patternParts[1];
    public static String weekdayDayMonthAltPattern =
            patternParts[4] + separator + patternParts[6];

    public static final int weekdayDayIndex = DateStyle.EEE_DD.getValue();
    public static String weekdayDayPattern = patternParts[2];

    public static final int dayMonthFullYearIndex = DateStyle.DD_MM_YYYY.getValue();
    /**
     * This pattern ends with fragment 0 where the shorter year form uses fragment 7.
     */
    public static String dayMonthFullYearPattern =
            patternParts[6] + separator + patternParts[1] + separator + patternParts[0];
    public static String dayMonthFullYearAltPattern =
            patternParts[1] + separator + patternParts[6] + separator + patternParts[0];

    /**
     * The default index is read only by defaultPattern.
     */
    private static final int defaultDateIndex = dayMonthYearIndex;

    static {

        // The block runs after every static field above, because static initialisation follows
        // textual order. Each entry also records its own index, which indexOfPattern returns.
        patternEntries.add(dayMonthYearTimeIndex, new DateFormatEntry(dayMonthYearTimePattern, dayMonthYearTimeAltPattern, dayMonthYearTimeIndex));
        patternEntries.add(dayMonthYearIndex, new DateFormatEntry(dayMonthYearPattern, dayMonthYearAltPattern, dayMonthYearIndex));
        patternEntries.add(longMonthYearTimeIndex, new DateFormatEntry(longMonthYearTimePattern, longMonthYearTimeAltPattern, longMonthYearTimeIndex));
        patternEntries.add(longMonthYearIndex, new DateFormatEntry(longMonthYearPattern, longMonthYearAltPattern, longMonthYearIndex));
        patternEntries.add(shortMonthTimeIndex, new DateFormatEntry(shortMonthTimePattern, shortMonthTimeAltPattern, shortMonthTimeIndex));
        patternEntries.add(shortMonthYearIndex, new DateFormatEntry(shortMonthYearPattern, shortMonthYearAltPattern, shortMonthYearIndex));
        patternEntries.add(longMonthIndex, new DateFormatEntry(longMonthPattern, longMonthAltPattern, longMonthIndex));
        patternEntries.add(shortMonthIndex, new DateFormatEntry(shortMonthPattern, shortMonthAltPattern, shortMonthIndex));
        patternEntries.add(weekdayDayMonthYearTimeIndex, new DateFormatEntry(weekdayDayMonthYearTimePattern, weekdayDayMonthYearTimeAltPattern, weekdayDayMonthYearTimeIndex));
        patternEntries.add(weekdayDayMonthYearIndex, new DateFormatEntry(weekdayDayMonthYearPattern, weekdayDayMonthYearAltPattern, weekdayDayMonthYearIndex));
        patternEntries.add(weekdayDayShortMonthYearIndex, new DateFormatEntry(weekdayDayShortMonthYearPattern, weekdayDayShortMonthYearAltPattern, weekdayDayShortMonthYearIndex));
        // Styles with no alternative pass the same pattern twice, so pattern(flip) gives the same
        // string whatever the flag is.
        patternEntries.add(weekdayTimeIndex, new DateFormatEntry(weekdayTimePattern, weekdayTimePattern, weekdayTimeIndex));
        patternEntries.add(dayMonthIndex, new DateFormatEntry(dayMonthPattern, dayMonthAltPattern, dayMonthIndex));
        patternEntries.add(dayIndex, new DateFormatEntry(dayPattern, dayPattern, dayIndex));
        patternEntries.add(timeIndex, new DateFormatEntry(timePattern, timePattern, timeIndex));
        patternEntries.add(weekdayDayShortMonthIndex, new DateFormatEntry(weekdayDayShortMonthPattern, weekdayDayShortMonthAltPattern, weekdayDayShortMonthIndex));
        patternEntries.add(weekdayDayMonthIndex, new DateFormatEntry(weekdayDayMonthPattern, weekdayDayMonthAltPattern, weekdayDayMonthIndex));
        patternEntries.add(weekdayDayIndex, new DateFormatEntry(weekdayDayPattern, weekdayDayPattern, weekdayDayIndex));
        patternEntries.add(dayMonthFullYearIndex, new DateFormatEntry(dayMonthFullYearPattern, dayMonthFullYearAltPattern, dayMonthFullYearIndex));
    }


    /**
     * rebuilds the separator-dependent patterns from the current settings
     */
    static void refreshPatterns() {

        final boolean _suppressValue = Settings.suppressNotify;

        // The separator is reread on each call, so a changed setting takes effect the next time
        // patterns are refreshed.
        separator = Settings.getSetting(patternParts[3]);
        // every setting key is the same hidden blank: a separator holding another setting's text that no date
        // pattern takes (an exported path) reads as blank
        try {
            // The separator alone is tried as a SimpleDateFormat pattern. The constructor throws
            // IllegalArgumentException for an unquoted letter that is not a pattern letter, or for
            // an unbalanced quote.
            new SimpleDateFormat(separator);
        } catch (IllegalArgumentException e) {
            // When the separator is rejected, fragments are joined directly with nothing between
            // them.
            separator = "";
        }

        // DD MM YY HH:MM
        dayMonthYearTimePattern =
                patternParts[6] + separator + patternParts[1] + separator + patternParts[5];
        dayMonthYearTimeAltPattern =
                patternParts[1] + separator + patternParts[6] + separator + patternParts[5];
        // set replaces the entry at its existing index, which keeps the list size and the
        // positions of the other entries. The public field is updated as well, so code reading the
        // fields sees the same pattern as patternAt.
        patternEntries.set(dayMonthYearTimeIndex, new DateFormatEntry(dayMonthYearTimePattern, dayMonthYearTimeAltPattern, dayMonthYearTimeIndex));

        // DD MM YY
        dayMonthYearPattern =
                patternParts[6] + separator + patternParts[1] + separator + patternParts[7];
        dayMonthYearAltPattern =
                patternParts[1] + separator + patternParts[6] + separator + patternParts[7];
        patternEntries.set(dayMonthYearIndex, new DateFormatEntry(dayMonthYearPattern, dayMonthYearAltPattern, dayMonthYearIndex));

        // EEE DD MM YY HH:MM
        weekdayDayMonthYearTimePattern =
                patternParts[2] + separator + patternParts[1] + separator + patternParts[5];
        weekdayDayMonthYearTimeAltPattern =
                patternParts[4] + separator + patternParts[6] + separator + patternParts[5];
        patternEntries.set(weekdayDayMonthYearTimeIndex, new DateFormatEntry(weekdayDayMonthYearTimePattern, weekdayDayMonthYearTimeAltPattern, weekdayDayMonthYearTimeIndex));

        // EEE DD MM YY
        weekdayDayMonthYearPattern =
                patternParts[2] + separator + patternParts[1] + separator + patternParts[7];
        weekdayDayMonthYearAltPattern =
                patternParts[4] + separator + patternParts[6] + separator + patternParts[7];
        patternEntries.set(weekdayDayMonthYearIndex, new DateFormatEntry(weekdayDayMonthYearPattern, weekdayDayMonthYearAltPattern, weekdayDayMonthYearIndex));

        // DD MM
        dayMonthPattern =
                patternParts[6] + separator + patternParts[1];
        dayMonthAltPattern =
                patternParts[1] + separator + patternParts[6];
        patternEntries.set(dayMonthIndex, new DateFormatEntry(dayMonthPattern, dayMonthAltPattern, dayMonthIndex));

        // EEE DD MM
        weekdayDayMonthPattern =
                patternParts[2] + separator + patternParts[1];
        weekdayDayMonthAltPattern =
                patternParts[4] + separator + patternParts[6];
        patternEntries.set(weekdayDayMonthIndex, new DateFormatEntry(weekdayDayMonthPattern, weekdayDayMonthAltPattern, weekdayDayMonthIndex));

        // DD MM YYYY
        dayMonthFullYearPattern =
                patternParts[6] + separator + patternParts[1] + separator + patternParts[0];
        dayMonthFullYearAltPattern =
                patternParts[1] + separator + patternParts[6] + separator + patternParts[0];
        // This is the last separator-built entry. Every entry made from a single fixed fragment is
        // left as it was.
        patternEntries.set(dayMonthFullYearIndex, new DateFormatEntry(dayMonthFullYearPattern, dayMonthFullYearAltPattern, dayMonthFullYearIndex));

        if (_suppressValue) {
            App.counter++;
        }
    }


    /**
     * returns primary or alternative pattern described by index
     */
    public static String patternAt(int index, boolean flip) {
        // get throws IndexOutOfBoundsException for an index below 0 or not less than the number of
        // entries.
        DateFormatEntry _entry = patternEntries.get(index);
        // A null entry falls back to the current dayMonthYearPattern field, which ignores the flip
        // flag.
        return (null != _entry) ? _entry.pattern(flip) : dayMonthYearPattern;
    }

    /**
     * returns formatted string for all predefined patterns
     */
    public static Vector<String> formatAllPatterns(Date _target, boolean flip) {

        final boolean _suppressValue = Settings.suppressNotify;

        // The refresh comes first, so the strings reflect the separator setting as it stands now,
        // not as it was at class load.
        DateFormats.refreshPatterns();

        Vector<String> formats = new Vector<String>();
        // One string is produced per entry in list order, so position i of the result matches
        // style index i.
        for (DateFormatEntry _entry : patternEntries) {
            if (_suppressValue) {
                break;
            }
            formats.add(DateFormats.formatWithEntry(_target, _entry, flip));
        }
        return formats;
    }

    /**
     * formats the date with the primary or alternative pattern of the entry
     */
    private static String formatWithEntry(Date _target, DateFormatEntry _entry, boolean flip) {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // calls or threads. It uses the default locale and time zone.
        return new SimpleDateFormat(_entry.pattern(flip)).format(_target);
    }

    /**
     * returns index of pattern or -1 no suitable pattern found
     */
    public static int indexOfPattern(String _pattern) {
        final boolean _suppressValue = Settings.suppressNotify;

        for (DateFormatEntry _entry : patternEntries) {
            // Matching is exact and case-sensitive against both variants. When two entries share a
            // pattern, the earlier index wins. A null _pattern throws NullPointerException here.
            boolean _matches = _pattern.equals(_entry.pattern(true));
            if (_suppressValue) {
                return _matches ? 1 : 0;
            }
            if (!_matches && !_pattern.equals(_entry.pattern(false))) {
                continue;
            }
            // The returned value is the index stored in the entry, not a loop counter.
            return _entry.index();
        }
        // -1 is reached only after no entry matched either variant.
        return -1;
    }

    /**
     * returns default pattern associated with the default date index
     */
    public static String defaultPattern(boolean flip) {
        // This reads from the table, so it reflects the latest refreshPatterns call.
        return patternEntries.get(defaultDateIndex).pattern(flip);
    }

    /**
     * returns string representation in the default format
     */
    public static String formatDefault(Date _target) {
        // This pattern comes straight from the setting under patternParts[8] rather than from the
        // table. A value that SimpleDateFormat rejects throws IllegalArgumentException at the next
        // line.
        String _pattern = Settings.getSetting(patternParts[8]);
        return new SimpleDateFormat(_pattern).format(_target);
    }

    /**
     * formats date using pattern associated with [dayMonthYearIndex]
     */
    public static String formatDayMonthYear(Date _target) {
        // The flip flag is true exactly when the setting under patternParts[9] equals the empty
        // string, and that flag picks which of the entry's two variants is used.
        boolean _useAltPattern = Settings.getSetting(patternParts[9]).equals("");
        final String datePattern = patternAt(dayMonthYearIndex, _useAltPattern);
        return new SimpleDateFormat(datePattern).format(_target);
    }


    public static String formatDayMonth(Date _target) {
        final boolean _suppressValue = Settings.suppressNotify;

        boolean _useAltPattern = Settings.getSetting(patternParts[9]).equals("");
        // This uses the same flip rule as formatDayMonthYear but reads the day-month entry.
        final String _pattern = patternAt(dayMonthIndex, _useAltPattern);
        SimpleDateFormat _formatter = new SimpleDateFormat(_pattern);
        final String _result = _formatter.format(_target);

        if (App.counter != 0) {
            Settings.suppressNotify = !_suppressValue;
        }

        return _result;
    }

    /**
     * returns a new formatter for the pattern used by {formatDayMonthYear}
     * @return a formatter instance
     * @see #formatDayMonthYear
     */
    public static SimpleDateFormat defaultFormatter() {
        // This repeats the pattern choice of formatDayMonthYear, so a date formatted by this
        // formatter and by that method gives the same text.
        boolean _useAltPattern = Settings.getSetting(patternParts[9]).equals("");
        final String _pattern = patternAt(dayMonthYearIndex, _useAltPattern);
        // A new instance is returned on every call, so callers may keep it or change it without
        // affecting other callers.
        return new SimpleDateFormat(_pattern);
    }

    /**
     * formats the date with {defaultFormatter}
     */
    public static String formatWithDefaultFormatter(Date _target) {

        // This is the formatter ReportTable.copySelection uses for Date cells.
        return defaultFormatter().format(_target);
    }


    /**
     * method of splitting string data into char array
     */
    private static char[] splitChars(String str) {
        // toCharArray returns a new array, so changing it leaves the string argument untouched.
        char[] chars0 = str.toCharArray();
        int i = chars0.length;
        // Only a string of exactly one character is changed, and that character is XORed with
        // 0x70. Empty and longer strings pass through unchanged.
        if (i < 2) {
            if (i > 0) {
                chars0[0] ^= 0x70;
            }
        }
        return chars0;
    }

    /**
     * method of concatenating char array into string
     */
    private static String joinChars(char[] c) {
        char[] c2 = c;
        int i = c.length;
        // Each character is XORed in place with one of five constants picked by its position
        // modulo 5. Positions 0, 5, 10 and so on share the first constant.
        for (int i1 = 0; i1 < i; i1++)
            c2[i1] ^= (i1 % 5 == 0) ? 0x6c : ((i1 % 5 == 1) ? 0x1e : ((i1 % 5 == 2) ? 0x3d : ((i1 % 5 == 3) ? 0x2c : 0x70)));
        // Interning makes equal results share one String instance.
        return new String(c2).intern();
    }

}
