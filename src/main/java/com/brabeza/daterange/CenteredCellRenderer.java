package com.brabeza.daterange;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the contents of the cell aligned to the right
 */
class CenteredCellRenderer extends DefaultTableCellRenderer
{

    /**
     * Returns the right-aligned label for the cell
     */
    @Override
    public Component getTableCellRendererComponent
            (
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column
            )
    {
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

        this.setHorizontalAlignment( SwingConstants.RIGHT );

        return this;
    }


}
