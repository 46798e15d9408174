/*
 * Wraps the RecordTable in a scroll pane, sets column widths and right alignment from the model's
 * Column entries, and offers a header popup that removes a column. update tests the toolbar's
 * criteria against every record, marks each one shown or hidden in the model, then calls refresh.
 * refresh re-fires the model so the table redraws, and selects the toolbar toggle only while every
 * model column is visible. The last posted filter state is held here for App.post.
 */
package com.brabeza.daterange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import com.brabeza.Alignment;
import com.brabeza.Column;
import com.brabeza.FilterObserver;
import com.brabeza.TimeRangeList;
import com.brabeza.spv.App;

/**
 * The record table view: it lays out the columns, offers to remove one from the header's menu, and shows only the
 * records that match the filter
 */
public class TableView extends JScrollPane implements FilterHost {
    public static int TABLE_SVN_INTEGRATION = 0;

    public final RecordTable table;
    /**
     * One renderer instance is shared by every right-aligned column.
     */
    private final CenteredCellRenderer rightRenderer = new CenteredCellRenderer();
    private FilterState filter = null;

    public TableView(RecordTableModel model) {
        table = new RecordTable(model);
        setViewport(new SafeViewport(this));
        setViewportView(table);
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Both press and release are checked because platforms differ in which of them is
                // the popup trigger.
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showMenu(e);
            }
        });
        layoutColumns();
    }

    private void showMenu(MouseEvent e) {
        final int column = table.columnAtPoint(e.getPoint());
        // Outside any column, columnAtPoint gives -1.
        if (!e.isPopupTrigger() || column < 0) return;
        final JPopupMenu menu = new JPopupMenu();
        // The model index is passed, so the right column is removed even after the user has
        // reordered columns.
        menu.add(new RemoveColumnAction(this, "Remove column", table.convertColumnIndexToModel(column)));
        // the menu takes the release, so the header would keep the pressed column as dragged after its removal
        table.getTableHeader().setDraggedColumn(null);
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    public static List<Column> columnsOf(TableView view) {
        // Lists every model column, including columns the table does not show at the moment.
        final RecordTableModel model = (RecordTableModel) view.table.getModel();
        final ArrayList<Column> columns = new ArrayList<Column>();
        for (int i = 0; i < model.getColumnCount(); i++) {
            columns.add(model.getColumn(i));
        }
        return columns;
    }

    private void layoutColumns() {
        final RecordTableModel model = (RecordTableModel) table.getModel();
        // Walks the view columns and maps each through its model index, so reordered columns get
        // their own width and columns not shown get no setting.
        for (int i = 0; i < table.getColumnCount(); i++) {
            final TableColumn tableColumn = table.getColumnModel().getColumn(i);
            final Column column = model.getColumn(tableColumn.getModelIndex());
            tableColumn.setPreferredWidth(column.getWidth());
            if (Alignment.RIGHT == column.getAlignment()) {
                tableColumn.setCellRenderer(rightRenderer);
            }
        }
    }

    /**
     * Shows the records anew
     *
     * @param keepColumns false to bring back every column of the model
     */
    public void refresh(boolean keepColumns) {
        final RecordTableModel model = (RecordTableModel) table.getModel();
        if (keepColumns) {
            // A data change keeps the current column set and widths.
            model.fireTableDataChanged();
        } else {
            // A structure change rebuilds the table columns from the model, which drops widths and
            // renderers, so layoutColumns must run again.
            model.fireTableStructureChanged();
            layoutColumns();
        }
        // The toggle is selected exactly when the table shows as many columns as the model has.
        App.getToggle(App.window).setSelected(table.getColumnCount() == model.getColumnCount());
        revalidate();
        repaint();
    }

    public void update(boolean clear, FilterToolBar toolBar) {
        // One list per toolbar value that parses to ranges; a value that gives null adds no
        // criterion. With clear set the list stays empty and every record is shown.
        final ArrayList<LinkedList<TimeRangeList>> criteria = new ArrayList<LinkedList<TimeRangeList>>();
        if (!clear) {
            for (String value : toolBar.getValues()) {
                final LinkedList<TimeRangeList> list = FilterToolBar.parseRangesOf(toolBar, value);
                if (null != list) criteria.add(list);
            }
        }
        final RecordTableModel model = (RecordTableModel) table.getModel();
        for (int i = 0; i < model.getRecordCount(); i++) {
            final FilterObserver record = model.getRecord(i);
            boolean show = true;
            // A record is shown when every criterion has at least one matching range: OR inside a
            // list, AND across lists. With lists [A,B] and [C], a record matching B and C is
            // shown, but one matching only A is not. A criterion with no ranges hides every
            // record.
            for (LinkedList<TimeRangeList> list : criteria) {
                boolean any = false;
                for (TimeRangeList range : list) {
                    any |= range.matches(record);
                }
                show &= any;
            }
            // Records are marked by id, not by row; refresh(true) then redraws without touching
            // the columns.
            model.setChecked(record.getId(), show);
        }
        refresh(true);
    }

    /**
     * @return the filter state last posted for this view
     */
    public FilterState getFilter() {
        return filter;
    }

    public void setFilter(FilterState filter) {
        this.filter = filter;
    }
}
