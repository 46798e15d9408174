/*
 * Lists the comparisons a TimeRangeList applies; IS_ANY_VALUE matches every record.
 */
package com.brabeza;

/**
 * How a time range list compares a record's value with its bounds
 */
public enum Operator {
    IS_ANY_VALUE, EQUALS, WITHIN, UP_TO
}
