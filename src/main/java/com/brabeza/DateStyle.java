/*
 * Lists the date patterns. getValue gives a style's position here, so moving or inserting a
 * constant shifts the index of every later one.
 */
package com.brabeza;

/**
 * The date patterns, in the order of their index in the pattern table
 */
public enum DateStyle {
    DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM, DD_MMM,
    EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM, EEE_DD_MM, EEE_DD,
    DD_MM_YYYY;

    public int getValue() {
        return ordinal();
    }
}
