/*
 * An immutable pair of a column's model index and its identifier, as ReportTableModel.columnAt
 * builds it from the column name.
 */
package com.brabeza.daterange;

/**
 * A column of a report table: its index in the model and its identifier
 */
class ColumnInfo {
    final int modelIndex;
    final Object identifier;

    ColumnInfo(int modelIndex, Object identifier) {
        this.modelIndex = modelIndex;
        this.identifier = identifier;
    }
}
