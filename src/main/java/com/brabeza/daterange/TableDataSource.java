/*
 * Holds the report datasets of the loaded document. load replaces the whole list, and get returns
 * null instead of throwing for an index out of range, such as get(3) with three tables.
 */
package com.brabeza.daterange;

import java.util.List;
import java.util.Vector;

/**
 * The report tables of the loaded document
 */
public class TableDataSource {
    public static int suppressNotifications = 0;

    private final Vector<Dataset> tables = new Vector<Dataset>();

    void load(List<Dataset> list) {
        tables.clear();
        tables.addAll(list);
    }

    /**
     * @return the table at that index, or null when there is none
     */
    Dataset get(int index) {
        return index >= 0 && index < tables.size() ? tables.get(index) : null;
    }

    int size() {
        return tables.size();
    }
}
