/*
 * A panel with a combo box listing the data source's tables by key, above a scrolled ReportTable.
 * reload refills the box from the source. Each change of the box's selection rebuilds the report
 * table's columns for that index and shows the dataset in the session. The record table given to
 * the constructor is only held and handed out by getTable.
 */
package com.brabeza.daterange;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.brabeza.spv.App;

/**
 * The report view: a box to choose one of the document's report tables, and that table
 */
public class ReportView extends JPanel {
    private final TableDataSource source;
    private final JTable recordTable;
    private final JComboBox<String> tableBox = new JComboBox<String>();
    private final ReportTable table;

    ReportView(TableDataSource source, JTable recordTable) {
        super(new BorderLayout());
        this.source = source;
        this.recordTable = recordTable;
        table = new ReportTable(this);
        add(tableBox, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // The listener fires on every selection change, whether made by the user or by reload's
        // changes to the box's items.
        tableBox.addActionListener(e -> choose(tableBox.getSelectedIndex()));
    }

    public Object getDataSource() {
        return source;
    }

    /**
     * @return the record table, whose selection a click in the report clears
     */
    public JTable getTable() {
        return recordTable;
    }

    public ReportTable getReportTable() {
        return table;
    }

    /**
     * Lists the data source's tables anew and shows the first
     */
    void reload() {
        tableBox.removeAllItems();
        for (int i = 0; i < source.size(); i++) {
            // Items follow the source's order, so an index in the box is also an index in the
            // source.
            tableBox.addItem(source.get(i).getKey());
        }
    }

    private void choose(int index) {
        table.rebuildColumns(index);
        final Dataset dataset = source.get(index);
        // A null dataset is not shown in the session, though the columns were already rebuilt for
        // that index.
        if (null != dataset) App.session.showData(dataset);
    }
}
