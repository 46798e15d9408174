/*
 * The callback run after the records have been loaded again.
 */
package com.brabeza.daterange;

/**
 * Told when the records were loaded anew
 */
public interface RecordListener {
    void onReload();
}
