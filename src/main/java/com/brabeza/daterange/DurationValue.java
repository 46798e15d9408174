/*
 * Wraps an Amount for the record table, showing an empty string when there is none and the
 * amount's own text otherwise.
 */
package com.brabeza.daterange;

import com.brabeza.Amount;

/**
 * A duration as the record table shows it
 */
class DurationValue {
    final Amount amount;

    DurationValue(Amount amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return null == amount ? "" : amount.toString();
    }
}
