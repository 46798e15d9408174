/*
 * A JTable over a RecordTableModel, which maps view rows to record rows. A single click goes first
 * to CellActions.handleClick; when that does not take it, the cell action runs with
 * App::showRecord as the record action. Tooltips show the cell's text. Rows not selected in the
 * table take their background from the model's selection and their text colour from whether the
 * record is enabled.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.TableCellRenderer;

import com.brabeza.spv.App;

/**
 * The table of the records: a click on a cell goes to the cell actions, a selected record's row is shaded and a
 * group's row is written in blue
 */
public class RecordTable extends JTable {

    public RecordTable(RecordTableModel model) {
        super(model);
        // Columns keep their own widths instead of being fitted to the table's width.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // A non-null tooltip text registers the table with the ToolTipManager, so getToolTipText
        // is asked for each position.
        setToolTipText("");
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // a double click's second event would act on the row that came under the pointer
                if (1 == e.getClickCount()) click(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
            }
        });
    }

    void click(int row, int column) {
        // A click outside every cell gives -1 from rowAtPoint or columnAtPoint and is ignored.
        if (row < 0 || column < 0) return;
        final RecordTableModel model = (RecordTableModel) getModel();
        if (!CellActions.handleClick(model, this, row, column)) {
            // The column goes through convertColumnIndexToModel so moved columns still act on the
            // right model column, and the row goes through the model's toRecordRow.
            CellActions.performAction(model, model.toRecordRow(row), convertColumnIndexToModel(column), App::showRecord);
        }
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        final int row = rowAtPoint(e.getPoint());
        final int column = columnAtPoint(e.getPoint());
        // Outside the cells, null shows no tooltip.
        if (row < 0 || column < 0) return null;
        final Object value = getValueAt(row, column);
        // An empty or null value shows no tooltip either.
        return null == value || "".equals(value.toString()) ? null : value.toString();
    }

    @Override
    public JToolTip createToolTip() {
        // setComponent ties the custom tooltip to this table, as JTable's own createToolTip does.
        final CustomToolTip tip = new CustomToolTip();
        tip.setComponent(this);
        return tip;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        final Component c = super.prepareRenderer(renderer, row, column);
        // Rows selected in the table keep Swing's selection colours; only the other rows get the
        // model's colours.
        if (!isRowSelected(row)) {
            final RecordTableModel model = (RecordTableModel) getModel();
            final int index = model.toRecordRow(row);
            // Both colours are set on every call, because the renderer component is reused from
            // cell to cell and would otherwise keep the last row's colours.
            c.setBackground(model.isRowSelected(index) ? Colors.LIGHT_CYAN : getBackground());
            c.setForeground(model.isRowEnabled(index) ? getForeground() : Colors.BLUE);
        }
        return c;
    }
}
