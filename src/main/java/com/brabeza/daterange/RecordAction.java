/*
 * The action run with a record when one of its cells is clicked.
 */
package com.brabeza.daterange;

import com.brabeza.FilterObserver;

/**
 * What a click on a record's cell does
 */
public interface RecordAction {
    void apply(FilterObserver record);
}
