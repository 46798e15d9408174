/*
 * The callback through which a view learns the highest level among the loaded records.
 */
package com.brabeza.daterange;

/**
 * Told of the highest level of the loaded records
 */
public interface LevelCallback {
    void setMaxLevel(int max);
}
