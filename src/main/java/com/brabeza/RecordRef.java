/*
 * Points from a group to one record; Preferences builds it from a member id.
 */
package com.brabeza;

/**
 * A reference from a group to one of its records
 */
public class RecordRef {
    private final FilterObserver record;

    public RecordRef(FilterObserver record) {
        this.record = record;
    }

    public FilterObserver getRecord() {
        return record;
    }
}
