/*
 * Keeps flags for each record, keyed by id in insertion order: checked starts true, selected
 * starts false, and the group flag is fixed when the row is added. getIncluded lists the checked
 * flags in that order. The other methods read or set one id's flags and ignore ids that are not
 * present.
 */
package com.brabeza.daterange;

import java.util.LinkedHashMap;

import com.brabeza.FilterObserver;

/**
 * Which records are checked (shown), selected, and which are groups, in the order of the records
 */
class RowSelection {
    private static class Row {
        boolean checked = true;
        boolean selected = false;
        final boolean group;

        Row(boolean group) {
            this.group = group;
        }
    }

    private final LinkedHashMap<Integer, Row> rows = new LinkedHashMap<Integer, Row>();

    void add(FilterObserver record, boolean group) {
        // Adding an id that is already present replaces its row, resetting its flags, but keeps
        // its place in the order.
        rows.put(record.getId(), new Row(group));
    }

    /**
     * Checks the record again, or adds it when it is not there
     */
    void insert(FilterObserver record) {
        final Row row = rows.get(record.getId());
        if (null == row) {
            // A new record takes its group flag from the record itself and goes at the end of the
            // order.
            add(record, record.isGroup());
        } else {
            row.checked = true;
        }
    }

    boolean[] getIncluded() {
        // Position i belongs to the i-th id added; for example, ids 7 then 3, with 3 unchecked,
        // give [true, false].
        final boolean[] included = new boolean[rows.size()];
        int i = 0;
        for (Row row : rows.values()) {
            included[i++] = row.checked;
        }
        return included;
    }

    /**
     * @return true for a group, whose row stands for other records
     */
    boolean isExcluded(Integer id) {
        final Row row = rows.get(id);
        // An unknown id counts as excluded too.
        return null == row || row.group;
    }

    boolean isSelected(Integer id) {
        final Row row = rows.get(id);
        // An unknown id is never selected.
        return null != row && row.selected;
    }

    void selectAll() {
        for (Row row : rows.values()) {
            row.selected = true;
        }
    }

    void clearAll() {
        for (Row row : rows.values()) {
            row.selected = false;
        }
    }

    void setChecked(Integer id, boolean value) {
        final Row row = rows.get(id);
        if (null != row) row.checked = value;
    }

    void uncheck(Integer id) {
        setChecked(id, false);
    }

    void setSelected(Integer id, boolean value) {
        final Row row = rows.get(id);
        if (null != row) row.selected = value;
    }
}
