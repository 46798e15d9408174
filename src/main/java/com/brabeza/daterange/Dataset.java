/*
 * Holds a table's key, column names and rows exactly as given. The array and the list are kept,
 * not copied, so a caller that changes them changes the dataset.
 */
package com.brabeza.daterange;

import java.util.List;

/**
 * A table of the document: its key, column names and rows
 */
public class Dataset {
    public static int PROFILE_PRELOAD = 0;

    private final String key;
    private final String[] columns;
    private final List<Object[]> rows;

    public Dataset(String key, String[] columns, List<Object[]> rows) {
        this.key = key;
        this.columns = columns;
        this.rows = rows;
    }

    public String getKey() {
        return key;
    }

    public String[] getColumns() {
        return columns;
    }

    public List<Object[]> getRows() {
        return rows;
    }
}
