/*
 * Lists the progress states a STATUS field holds; Preferences parses them by name.
 */
package com.brabeza;

/**
 * Progress status of a record
 */
public enum Status {
    PLANNED, ACTIVE, DONE, LATE, ON_HOLD, CANCELLED, REVIEW, ARCHIVED
}
