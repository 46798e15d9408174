/*
 * An immutable pair of the state before a filter change and the state after it; only the new state
 * has a getter.
 */
package com.brabeza.daterange;

/**
 * A change of the filter: the state in force before it and the new one
 */
public class FilterUpdate {
    private final FilterState previous;
    private final FilterState state;

    FilterUpdate(FilterState previous, FilterState state) {
        this.previous = previous;
        this.state = state;
    }

    public FilterState getState() {
        return state;
    }
}
