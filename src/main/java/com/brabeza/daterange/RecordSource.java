package com.brabeza.daterange;

/**
 * A part that provides records
 */
public interface RecordSource {
}
