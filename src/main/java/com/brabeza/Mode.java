/*
 * Lists the ways a record can be scheduled; AUTOMATIC is the default.
 */
package com.brabeza;

/**
 * The way a record is scheduled
 */
public enum Mode {
    AUTOMATIC, MANUAL, INACTIVE
}
