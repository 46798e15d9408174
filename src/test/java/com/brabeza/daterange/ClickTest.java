/*
 * Drives the record table with synthetic mouse events on the event thread, then checks which
 * records are shown, which are selected and which view is chosen. Each test loads a fresh copy of
 * click.xml with the first view selected. Clicks are dispatched straight to the table, or to its
 * header, at a point 2 pixels inside the cell. Rows and columns are view positions, and shown maps
 * each row to its record's id.
 */
package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import com.brabeza.Gui;
import com.brabeza.TimeUnit;
import com.brabeza.spv.App;

/**
 * Clicks on the record table's cells, and the header menu's Remove column and the Reset toggle, on
 * click.xml: Parent 1 (removable, a document id and a date) over Child 2 over Grandchild 5, Locked 3 (removable,
 * disabled), File 4 (a path and a name)
 */
public class ClickTest {
    private static RecordTable table() {
        return App.session.getContext().table;
    }

    private static void load() throws Exception {
        Gui.start();
        final File file = Gui.copy("click.xml");
        Gui.run(() -> {
            App.openRecent(file.getPath());
            // Index 0 is the view the record table sits on; the other tests switch away from it
            // and back.
            App.session.setSelectedIndex(0);
        });
        // Resets the dialog count so that only dialogs caused by the test are counted.
        Gui.dialogs();
    }

    private static void click(int row, int column) throws Exception {
        click(row, column, 1);
    }

    /** Left clicks on a cell, as the mouse sends them (a double click: 2) */
    private static void click(int row, int column, int clicks) throws Exception {
        Gui.run(() -> {
            final Rectangle r = table().getCellRect(row, column, true);
            // A double click is sent as two events, with click counts 1 and 2, as a real mouse
            // sends them.
            for (int n = 1; n <= clicks; n++) {
                table().dispatchEvent(new MouseEvent(table(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, n,
                        false, MouseEvent.BUTTON1));
            }
        });
    }

    /** @return the ids of the records the table shows, in order */
    private static List<Integer> shown() throws Exception {
        return Gui.call(() -> {
            final List<Integer> ids = new ArrayList<Integer>();
            for (int row = 0; row < table().getRowCount(); row++) {
                // Rows are view rows, so each one is mapped to its record row before the id is
                // read.
                ids.add(App.recordModel.getRecord(App.recordModel.toRecordRow(row)).getId());
            }
            return ids;
        });
    }

    @Test
    public void clickOnColumnOneInsertsChildrenOrUnchecks() throws Exception {
        load();
        final List<Integer> fired = new ArrayList<Integer>();
        // Records each notified record's id, in order, so the notifications for all three clicks
        // can be checked together.
        Notifier.getInstance().addListener(record -> fired.add(record.getId()));
        assertEquals(Arrays.asList(1, 2, 5, 3, 4), shown());

        // Row 1 is Child (id 2); only Child disappears and Grandchild 5 stays.
        click(1, 1, 2); // Child: not removable, unchecked (once for a double click)
        assertEquals(Arrays.asList(1, 5, 3, 4), shown());
        // After Child is removed, row 2 is Locked (id 3).
        click(2, 1); // Locked: removable but disabled, unchecked
        assertEquals(Arrays.asList(1, 5, 4), shown());
        assertFalse(App.recordModel.isRowSelected(App.recordModel.indexOfRecord(3)));
        click(0, 1); // Parent: its children come back under it and it is selected
        assertEquals(Arrays.asList(1, 2, 5, 4), shown());
        assertTrue(App.recordModel.isRowSelected(App.recordModel.indexOfRecord(1)));
        // One notification for each record whose state changed: the double click on Child counts
        // once, and Grandchild never notifies.
        assertEquals(Arrays.asList(2, 3, 1), fired);
    }

    @Test
    public void clickPerformsTheColumnsAction() throws Exception {
        load();
        // GENERIC: the record becomes the selected one
        click(4, 0);
        assertEquals(Integer.valueOf(4), App.recordModel.getSelectedRecord().getId());

        // DOCID: shows the record in the table; a record without a document id does nothing
        Gui.run(() -> App.session.setSelectedIndex(2));
        // Row 4's record has no document id, so the selected view stays at 2.
        click(4, 6);
        assertEquals(2, (int) Gui.call(App.session::getSelectedIndex));
        click(0, 6);
        assertEquals(0, (int) Gui.call(App.session::getSelectedIndex));
        assertEquals(0, table().getSelectedRow());
        assertEquals(Integer.valueOf(1), App.recordModel.getSelectedRecord().getId());

        // MODIFIED: the timeline shows that day (15:30 on the 10th: the whole day); no date does nothing
        click(4, 2);
        assertEquals(0, (int) Gui.call(App.session::getSelectedIndex));
        click(0, 2);
        assertEquals(1, (int) Gui.call(App.session::getSelectedIndex));
        final TimelinePanel timeline = App.session.getTimeline();
        final DateRange day = new DateRange((java.util.Date) App.recordModel.getRecord(0).getField(2), TimeUnit.DAY);
        final Rectangle visible = Gui.call(timeline::getVisibleRect);
        final TimeAxis axis = timeline.dataModel.getTimeAxis();
        // The timeline has scrolled away from its start, and both the first and the last pixel of
        // that day are visible.
        assertTrue(visible.x > 0);
        assertTrue(visible.contains(axis.toX(day.getStart()), 0));
        assertTrue(visible.contains(axis.toX(day.getEnd()) - 1, 0));

        // OPEN: path + name go to the system's opener, which the blank opener names can't reach: the warning
        Gui.run(() -> App.session.setSelectedIndex(0));
        // Row 0 is Parent, which has no path, so nothing happens and no dialog opens.
        click(0, 187);
        assertEquals(0, Gui.dialogs());
        click(4, 187);
        assertEquals(1, Gui.dialogs());
    }

    /** Opens the header's menu on a column and chooses Remove column */
    private static void removeColumn(int column) throws Exception {
        Gui.run(() -> {
            final JTableHeader header = table().getTableHeader();
            final Rectangle r = header.getHeaderRect(column);
            // The press carries the right button's mask and the popup trigger, which opens the
            // header menu; the release carries neither.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                    r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false,
                    MouseEvent.BUTTON3));
            // The menu is searched for in the window's layered pane, which holds its lightweight
            // popups.
            final JPopupMenu menu = Gui.find(App.window.getLayeredPane(), JPopupMenu.class);
            ((JMenuItem) menu.getComponent(0)).doClick();
            // Clicking the item does not hide the menu here, so it is hidden by hand so that it
            // does not linger into the next step.
            menu.setVisible(false);
        });
    }

    @Test
    public void removeColumnByPressDragAndReleaseOnTheMenu() throws Exception {
        load();
        // the press opens the menu; the release lands on the menu item, never on the header
        Gui.run(() -> {
            final JTableHeader header = table().getTableHeader();
            final Rectangle r = header.getHeaderRect(0);
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                    r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
            final JPopupMenu menu = Gui.find(App.window.getLayeredPane(), JPopupMenu.class);
            ((JMenuItem) menu.getComponent(0)).doClick();
            menu.setVisible(false);
            // Painting the header into an off-screen image runs its painting for the new columns
            // while the press is still unanswered, all in the same event-thread task.
            header.paint(new BufferedImage(header.getWidth(), header.getHeight(), BufferedImage.TYPE_INT_RGB)
                    .getGraphics());
        });
        // One fewer than the 220 columns that a reset brings back.
        assertEquals(219, table().getColumnCount());
    }

    @Test
    public void removeColumnsThenReset() throws Exception {
        load();
        removeColumn(0);
        assertEquals(219, table().getColumnCount());
        // View column 0 now shows model column 1, so clicks are interpreted by model column and
        // not by view position.
        assertEquals(1, table().getColumnModel().getColumn(0).getModelIndex());
        assertFalse(App.getToggle(App.window).isSelected());
        // This has the same effect as the earlier click on view column 1: row 1, Child, is
        // removed.
        click(1, 0); // the name column, now first, still takes the click
        assertEquals(Arrays.asList(1, 5, 3, 4), shown());

        // a resource filter, then every column but one gone, and the last one stays
        final FilterToolBar bar = Gui.find(App.window.getContentPane(), FilterToolBar.class);
        final JComboBox<?> resources = bar.getResourceCombo();
        Gui.run(() -> resources.setSelectedIndex(1));
        // Resource index 1 leaves only Parent.
        assertEquals(Arrays.asList(1), shown());
        Gui.run(() -> {
            while (table().getColumnCount() > 2) table().removeColumn(table().getColumnModel().getColumn(1));
        });
        removeColumn(1);
        // An attempt to remove the last column, which the count below shows has no effect.
        removeColumn(0);
        assertEquals(1, table().getColumnCount());

        // Reset: the toggle selected, every column back, the filter reset
        Gui.run(() -> App.getToggle(App.window).doClick());
        assertTrue(App.getToggle(App.window).isSelected());
        // Reset brings back all 220 columns, clears the resource filter and shows all five records
        // again.
        assertEquals(220, table().getColumnCount());
        assertEquals(0, resources.getSelectedIndex());
        assertEquals(Arrays.asList(1, 2, 5, 3, 4), shown());
    }
}
