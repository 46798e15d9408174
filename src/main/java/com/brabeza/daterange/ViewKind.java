/*
 * The kinds of filter that a toolbar stores; StatusAction uses STATUS and TypeAction uses TYPE.
 */
package com.brabeza.daterange;

/**
 * The filter values, in the order of the filter toolbar's boxes
 */
enum ViewKind {
    STATUS, TYPE, DATE, LEVEL, RESOURCE
}
