/*
 * A table model over one dataset, picked by index from a TableDataSource; setIndex swaps the
 * dataset and tells listeners that all data changed. Before the first setIndex, the counts are 0,
 * but getColumnName, getValueAt and columnAt still need a dataset.
 */
package com.brabeza.daterange;

import javax.swing.table.AbstractTableModel;

/**
 * One report table of the data source
 */
public class ReportTableModel extends AbstractTableModel {
    private final TableDataSource source;
    private Dataset dataset = null;

    ReportTableModel(TableDataSource source) {
        this.source = source;
    }

    void setIndex(int index) {
        // Whatever source.get returns becomes the dataset; a null one leaves the model with no
        // rows or columns.
        dataset = source.get(index);
        fireTableDataChanged();
    }

    Object columnAt(int index) {
        // The identifier is the column's name from the dataset.
        return new ColumnInfo(index, dataset.getColumns()[index]);
    }

    public int getColumnCount() {
        return null == dataset ? 0 : dataset.getColumns().length;
    }

    public int getRowCount() {
        return null == dataset ? 0 : dataset.getRows().size();
    }

    @Override
    public String getColumnName(int column) {
        return dataset.getColumns()[column];
    }

    public Object getValueAt(int row, int column) {
        return dataset.getRows().get(row)[column];
    }

    /**
     * @return the class of the column's first value
     */
    @Override
    public Class<?> getColumnClass(int column) {
        // Scans down to the first non-null value; for example, a column of null then a Date gives
        // Date's class. An empty or all-null column gives Object, and each call costs up to one
        // pass over the rows.
        for (int row = 0; row < getRowCount(); row++) {
            final Object value = getValueAt(row, column);
            if (null != value) return value.getClass();
        }
        return Object.class;
    }
}
