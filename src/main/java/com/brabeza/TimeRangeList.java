/*
 * Builds and evaluates filter criteria, each testing one record field, or the key, against its
 * bounds with its operator. The static factories build single date criteria on field 2, from given
 * dates or from days counted from today. encode writes five comma-separated parts per criterion,
 * with each bound tagged by a type letter, and parse reads that text back. parse also reads a key
 * or a named item's name.
 */
package com.brabeza;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import com.brabeza.daterange.DateRange;

/**
 * A criterion of the filter: a record matches when the value of its field stands to the bounds as the operator says.
 * A filter value is a list of them; a record matches the list when it matches one of them.
 */
public class TimeRangeList {
    /**
     * Pseudo field index: the record's key
     */
    public static final int KEY = -1;
    /**
     * The date field the date criteria test
     */
    public static final int DATE_FIELD = 2;

    private static final String CHARSET = "UTF-8";

    final int field;
    final Operator operator;
    final Object low;
    final Object high;
    final boolean inclusive;

    public TimeRangeList(int field, Operator operator, Object low, Object high, boolean inclusive) {
        this.field = field;
        this.operator = operator;
        this.low = low;
        this.high = high;
        this.inclusive = inclusive;
    }

    public boolean matches(FilterObserver record) {
        Object value = KEY == field ? record.getKey() : record.getField(field);
        switch (operator) {
            case EQUALS:
                // Compares with low's equals, so an Integer id matches field 0 only when the value
                // is an equal Integer; low must not be null.
                return low.equals(value);
            case WITHIN:
                // A non-date value never matches, and inclusive decides whether a value equal to a
                // bound passes.
                return value instanceof Date && inBound((Date) low, (Date) value) && inBound((Date) value, (Date) high);
            case UP_TO:
                // Only the upper bound counts; low is ignored.
                return value instanceof Date && inBound((Date) value, (Date) high);
            default:
                return true;
        }
    }

    private boolean inBound(Date earlier, Date later) {
        int c = earlier.compareTo(later);
        // For example equal dates give c of 0, which passes only when inclusive is set.
        return c < 0 || (inclusive && c == 0);
    }

    private static LinkedList<TimeRangeList> dates(Operator operator, Date start, Date end, boolean inclusive) {
        LinkedList<TimeRangeList> list = new LinkedList<TimeRangeList>();
        list.add(new TimeRangeList(DATE_FIELD, operator, start, end, inclusive));
        return list;
    }

    /**
     * @return the start of the day the given number of days after the date, or its last millisecond when last is set
     */
    private static Date day(Date date, int offset, boolean last) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new DateRange(date, TimeUnit.DAY).getStart());
        // With offset 0 and last set, this adds one day to the day's start and then takes one
        // millisecond off, giving the day's last millisecond.
        calendar.add(Calendar.DAY_OF_MONTH, last ? offset + 1 : offset);
        if (last) calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    private static LinkedList<TimeRangeList> days(int first, int last) {
        Date today = new Date();
        // For example days(-6, 0) spans from the start of the day six days ago to the last
        // millisecond of today, bounds included.
        return dates(Operator.WITHIN, day(today, first, false), day(today, last, true), true);
    }

    /**
     * @param operator index of the operator: 2 within the range, 3 up to its end
     */
    public static LinkedList<TimeRangeList> withOperator(int operator, Date start, Date end) {
        // The index counts in Operator's declaration order, 0 IS_ANY_VALUE to 3 UP_TO; an index
        // outside that range throws ArrayIndexOutOfBoundsException.
        return dates(Operator.values()[operator], start, end, true);
    }

    /**
     * Range without its bounds: within it, or up to its end
     */
    public static LinkedList<TimeRangeList> spanning(Date start, Date end, boolean within) {
        // Bounds are excluded, so a date equal to either one doesn't match.
        return dates(within ? Operator.WITHIN : Operator.UP_TO, start, end, false);
    }

    public static LinkedList<TimeRangeList> between(Date start, Date end) {
        return dates(Operator.WITHIN, start, end, false);
    }

    public static LinkedList<TimeRangeList> betweenFixed(Date start, Date end) {
        return dates(Operator.WITHIN, start, end, true);
    }

    public static LinkedList<TimeRangeList> ofRange(Date start, Date end) {
        return dates(Operator.WITHIN, start, end, true);
    }

    /**
     * @return the whole days from the start's day to the end's day
     */
    public static LinkedList<TimeRangeList> periodOf(Date start, Date end) {
        // The end moves to its day's last millisecond, so a date anywhere on the end's day
        // matches.
        return dates(Operator.WITHIN, day(start, 0, false), day(end, 0, true), true);
    }

    public static LinkedList<TimeRangeList> onDate(Date date) {
        return periodOf(date, date);
    }

    /** yesterday */
    public static LinkedList<TimeRangeList> preset1() {
        return days(-1, -1);
    }

    /** tomorrow */
    public static LinkedList<TimeRangeList> preset2() {
        return days(1, 1);
    }

    /** the last seven days */
    public static LinkedList<TimeRangeList> preset3() {
        return days(-6, 0);
    }

    /** the next seven days */
    public static LinkedList<TimeRangeList> preset4() {
        return days(0, 6);
    }

    /** the last thirty days */
    public static LinkedList<TimeRangeList> preset5() {
        return days(-29, 0);
    }

    /** the next thirty days */
    public static LinkedList<TimeRangeList> preset6() {
        return days(0, 29);
    }

    /**
     * Reads a filter value back: a key, the name of a named item, or encoded criteria
     *
     * @return the criteria, or null when the text is none of these
     */
    public static LinkedList<TimeRangeList> parse(String text, boolean isKey, Preferences preferences) {
        LinkedList<TimeRangeList> list = new LinkedList<TimeRangeList>();
        if (isKey) {
            // A key filter matches a record whose key equals the text exactly.
            list.add(new TimeRangeList(KEY, Operator.EQUALS, text, null, true));
            return list;
        }
        for (NamedItem item : preferences.getNamedItems()) {
            // The first item whose non-empty name equals the text wins, and its ids become EQUALS
            // criteria on field 0. An item with no ids gives an empty list, which matches no
            // record.
            if (item.getName().length() > 0 && item.getName().equals(text)) {
                for (Integer id : item.ids) {
                    list.add(new TimeRangeList(0, Operator.EQUALS, id, null, true));
                }
                return list;
            }
        }
        try {
            for (String range : text.split(";")) {
                // The limit -1 keeps trailing empty parts, so "0,EQUALS,i7,,true" still has five
                // parts, with a null upper bound.
                String[] parts = range.split(",", -1);
                // Any other part count rejects the whole text with null.
                if (parts.length != 5) return null;
                list.add(new TimeRangeList(Integer.parseInt(parts[0]), Operator.valueOf(parts[1]),
                        decodeValue(parts[2]), decodeValue(parts[3]), Boolean.parseBoolean(parts[4])));
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
        return list;
    }

    /**
     * @return the criterion as text that parse reads back
     */
    String encode() {
        try {
            return field + "," + operator.name() + "," + encodeValue(low) + "," + encodeValue(high) + "," + inclusive;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encodeValue(Object value) throws UnsupportedEncodingException {
        // Each bound is tagged by a letter: d for the milliseconds, i an Integer, s a Status, m a
        // Mode, and t URL-encoded text so that commas and semicolons in it don't split the
        // encoding.
        if (value instanceof Date) return "d" + ((Date) value).getTime();
        if (value instanceof Integer) return "i" + value;
        if (value instanceof Status) return "s" + ((Status) value).name();
        if (value instanceof Mode) return "m" + ((Mode) value).name();
        if (value instanceof String) return "t" + URLEncoder.encode((String) value, CHARSET);
        // Null and other types, such as a Double, encode as empty, which decodeValue reads back as
        // null.
        return "";
    }

    private static Object decodeValue(String text) throws UnsupportedEncodingException {
        if (text.isEmpty()) return null;
        String rest = text.substring(1);
        switch (text.charAt(0)) {
            case 'd':
                return new Date(Long.parseLong(rest));
            case 'i':
                return Integer.valueOf(rest);
            case 's':
                return Status.valueOf(rest);
            case 'm':
                return Mode.valueOf(rest);
            case 't':
                return URLDecoder.decode(rest, CHARSET);
            default:
                throw new IllegalArgumentException(text);
        }
    }
}
