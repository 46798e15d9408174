/*
 * Cell renderer for the report table. Date values are turned into text before the default
 * rendering. Alignment follows the model's column class: right for Number and its subclasses, left
 * for everything else.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a report value: dates in the default date format, numeric columns aligned to the right
 */
class ValueRenderer extends DefaultTableCellRenderer {
    final ReportTableModel model;

    ValueRenderer(ReportTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The Date is formatted before the call to super, so the label shows the formatted string.
        super.getTableCellRendererComponent(table,
                value instanceof Date ? DateFormats.formatWithDefaultFormatter((Date) value) : value,
                isSelected, hasFocus, row, column);
        // The view column is mapped to the model, so a moved column keeps its alignment.
        final Class<?> type = model.getColumnClass(table.convertColumnIndexToModel(column));
        // Alignment is set on every call because the same renderer component is reused for every
        // cell.
        setHorizontalAlignment(Number.class.isAssignableFrom(type) ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return this;
    }
}
