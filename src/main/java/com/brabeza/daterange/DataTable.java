/*
 * A read-only JTable over a Dataset: each setData builds a new DefaultTableModel from the rows and
 * column names, and getKey reports the shown dataset's key.
 */
package com.brabeza.daterange;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows a dataset
 */
public class DataTable extends JTable {
    private Dataset dataset = null;

    public DataTable(Dataset dataset) {
        // Removing the editor for Object, the class DefaultTableModel reports for every column,
        // leaves the cells uneditable.
        setDefaultEditor(Object.class, null);
        setData(dataset);
    }

    public void setData(Dataset dataset) {
        this.dataset = dataset;
        setModel(new DefaultTableModel(dataset.getRows().toArray(new Object[0][]), dataset.getColumns()));
    }

    public Object getKey() {
        return dataset.getKey();
    }
}
