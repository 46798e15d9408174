package com.brabeza.daterange;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.datatransfer.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.*;

import org.junit.Test;

import com.brabeza.Gui;
import com.brabeza.spv.App;

public class ViewsTest {
    static final int FILL = 0xC8C8FF, ALERT = 0xFFC8C8, RED = 0xFF0000, GREY = 0xC3C3C3;

    static File load() throws Exception {
        Gui.start();
        final File file = Gui.copy("views.xml");
        Gui.run(() -> App.openRecent(file.getPath()));
        Gui.dialogs();
        return file;
    }

    static BufferedImage shot(JComponent c, int type) throws Exception {
        return Gui.call(() -> {
            final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), type);
            final Graphics g = img.createGraphics();
            c.paint(g);
            g.dispose();
            return img;
        });
    }

    /** @return how many pixels of the colour are in the rectangle (rgb < 0: dark pixels) */
    static int count(BufferedImage img, int x0, int x1, int y0, int y1, int rgb) {
        int n = 0;
        for (int x = Math.max(0, x0); x <= x1 && x < img.getWidth(); x++)
            for (int y = Math.max(0, y0); y <= y1 && y < img.getHeight(); y++) {
                final int p = img.getRGB(x, y) & 0xFFFFFF;
                if (rgb < 0 ? (p >> 16) < 128 : p == rgb) n++;
            }
        return n;
    }

    static void select(JComboBox<?> box, Object item) throws Exception {
        Gui.run(() -> box.setSelectedItem(item));
    }

    static void menu(String text) throws Exception {
        Gui.run(() -> {
            final JMenu edit = App.window.getJMenuBar().getMenu(1);
            for (int i = 0; i < edit.getItemCount(); i++) if (text.equals(edit.getItem(i).getText())) edit.getItem(i).doClick();
        });
    }

    static Object clipboard(DataFlavor flavor) throws Exception {
        return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null).getTransferData(flavor);
    }

    @Test
    public void timelineDrawsTheChosenItemsLoad() throws Exception {
        load();
        final TimelinePanel t = App.session.getTimeline();
        final JComboBox<?> items = Gui.find(App.window.getContentPane(), FilterToolBar.class).getResourceCombo();
        final TimeAxis axis = t.dataModel.getTimeAxis();
        final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        final int[] x = new int[14];
        for (int d = 10; d <= 13; d++) x[d] = Math.round(axis.toX(day.parse("2026-12-" + d)) / 40) * 40 + 2;
        // the document's first item by default
        BufferedImage img = shot(t, BufferedImage.TYPE_INT_RGB);
        int base = img.getHeight() - 13;
        assertTrue(count(img, x[12] + 5, x[12] + 30, 0, base, FILL) > 0);
        assertEquals(0, count(img, x[10] + 5, x[10] + 30, 0, base, FILL));
        // the item chosen in the resource box: a bar per day, the part over 100 in the second colour, its label
        select(items, "Alice");
        img = shot(t, BufferedImage.TYPE_INT_RGB);
        assertTrue(count(img, x[10] + 5, x[10] + 30, 0, base, FILL) > 0);
        assertEquals(0, count(img, x[10] + 5, x[10] + 30, 0, base, ALERT));
        assertTrue(count(img, x[11] + 5, x[11] + 30, 0, base, ALERT) > 0);
        assertTrue(count(img, x[13] + 5, x[13] + 30, 0, base, ALERT) > count(img, x[11], x[11] + 30, 0, base, ALERT));
        assertTrue(count(img, x[11] + 1, x[11] + 36, base + 2, base + 11, -1) > 0);
        assertEquals(0, count(img, x[12] + 1, x[12] + 36, 0, base + 11, FILL) + count(img, x[12] + 1, x[12] + 36, base + 2, base + 11, -1));
        final int now = (int) axis.toX(new Date());
        // today's red line, unless a weekly tick falls on it: the ticks are drawn over it
        assertTrue(count(img, now - 1, now + 1, 0, base - 1, RED) > base / 2
                || count(img, now - 1, now + 1, 0, base - 1, GREY) > base / 2);
        // the ticks of the view mode: every 7 days, or every 3 in mode 3
        assertTrue(count(img, 120, 120, 0, base - 1, GREY) < base / 2);
        t.dataModel.viewMode = 3;
        t.setNeedsRepaint(true);
        img = shot(t, BufferedImage.TYPE_INT_RGB);
        t.dataModel.viewMode = 0;
        assertTrue(count(img, 120, 120, 0, base - 1, GREY) > base / 2);
        // a new height draws the chart again, the labels' strip at the bottom
        Gui.run(() -> App.session.setSelectedIndex(0)); // hidden, so that no layout sets the height back
        final int height = img.getHeight() - 100;
        Gui.run(() -> t.setSize(t.getWidth(), height));
        img = shot(t, BufferedImage.TYPE_INT_RGB);
        assertEquals(height, img.getHeight());
        assertEquals(0, img.getRGB(x[12] + 20, img.getHeight() - 13) & 0xFFFFFF);
        // an item without loads: the empty grid
        select(items, "Carol");
        img = shot(t, BufferedImage.TYPE_INT_RGB);
        assertEquals(0, count(img, 0, img.getWidth(), 0, img.getHeight(), FILL) + count(img, 0, img.getWidth(), 0, img.getHeight(), ALERT));
        assertTrue(count(img, 0, img.getWidth(), 0, img.getHeight(), GREY) > 0);
    }

    @Test
    public void copyTimelineImage() throws Exception {
        load();
        final TimelinePanel t = App.session.getTimeline();
        menu("Copy timeline image");
        final BufferedImage img = (BufferedImage) clipboard(DataFlavor.imageFlavor);
        assertEquals(t.getSize(), new Dimension(img.getWidth(), img.getHeight()));
        assertTrue(count(img, 0, img.getWidth(), 0, img.getHeight(), FILL) > 0);
        final Transferable text = new StringSelection("x");
        assertFalse(t.getTransferHandler().importData(new TransferHandler.TransferSupport(t, text)));
    }

    @Test
    public void tooltipAndClickArea() throws Exception {
        load();
        final JTable table = App.session.getContext().table;
        final int delay = ToolTipManager.sharedInstance().getInitialDelay();
        Gui.run(() -> App.session.setSelectedIndex(0));
        Gui.run(() -> {
            ToolTipManager.sharedInstance().setInitialDelay(0);
            final Rectangle r = table.getCellRect(0, table.convertColumnIndexToView(1), true);
            for (int id : new int[] {MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_MOVED})
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 0, false));
        });
        Thread.sleep(300);
        final CustomToolTip tip = Gui.call(() -> Gui.find(App.window.getLayeredPane(), CustomToolTip.class));
        Gui.run(() -> {
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0, 0, 0, false));
            ToolTipManager.sharedInstance().setInitialDelay(delay);
        });
        assertEquals("Design", tip.getTipText());
        assertTrue(tip.getUI() instanceof ToolTipUI);
        // the arrow on the top edge, the corner beside it left clear
        final BufferedImage img = shot(tip, BufferedImage.TYPE_INT_ARGB);
        assertEquals(tip.getBackground().getRGB(), img.getRGB(6, 2));
        assertEquals(0, img.getRGB(img.getWidth() - 2, 2) >>> 24);

        // a click on today's line shows the timeline; a click beside it does nothing
        final TimelinePanel t = App.session.getTimeline();
        final int now = (int) t.dataModel.getTimeAxis().toX(new Date());
        for (int dx : new int[] {20, 0}) {
            Gui.run(() -> {
                App.session.setSelectedIndex(0);
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, now + dx, 10, 1, false));
            });
            assertEquals(dx == 0 ? 1 : 0, App.session.getSelectedIndex());
        }
    }

    @Test
    public void reportShowsAndCopiesTables() throws Exception {
        load();
        final ReportTable report = App.session.getReportTable();
        final JComboBox<?> tables = Gui.find((Container) App.session.getComponentAt(2), JComboBox.class);
        select(tables, "Hours");
        assertEquals(2, report.getColumnCount());
        select(tables, "Costs");
        assertEquals(3, report.getColumnCount());
        assertEquals("Amount", report.getColumnName(1));
        final JLabel number = Gui.call(() -> (JLabel) report.prepareRenderer(report.getCellRenderer(0, 1), 0, 1));
        assertEquals(SwingConstants.RIGHT, number.getHorizontalAlignment());
        // one block: tab-separated lines, dates as the table shows them (nothing, in the blank pattern)
        Gui.run(() -> {
            report.setRowSelectionInterval(0, 1);
            report.setColumnSelectionInterval(0, 2);
        });
        menu("Copy report cells");
        assertEquals("Paint\t12.0\t\nWood\t30.0\t\n", clipboard(DataFlavor.stringFlavor));
        assertEquals(0, Gui.dialogs());
        // rows 0 and 2, or nothing: the notice, and the clipboard stays
        Gui.run(() -> report.addRowSelectionInterval(2, 2));
        Gui.run(() -> report.removeRowSelectionInterval(1, 1));
        menu("Copy report cells");
        Gui.run(report::clearSelection);
        menu("Copy report cells");
        assertEquals(2, Gui.dialogs());
        assertEquals("Paint\t12.0\t\nWood\t30.0\t\n", clipboard(DataFlavor.stringFlavor));
        // releasing the mouse in the report clears the record table's selection
        final JTable records = App.session.getContext().table;
        Gui.run(() -> {
            records.setRowSelectionInterval(0, 0);
            report.dispatchEvent(new MouseEvent(report, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        });
        assertEquals(-1, records.getSelectedRow());
        // with "/" as the (blank-keyed) separator the date pattern is "//"
        Settings.setSetting(Settings.DEFAULT_KEYS[3], "/");
        try {
            Gui.run(() -> report.changeSelection(0, 2, false, false));
            menu("Copy report cells");
            assertEquals("//\n", clipboard(DataFlavor.stringFlavor));
        } finally {
            Settings.setSetting(Settings.DEFAULT_KEYS[3], "");
        }
    }

    @Test
    public void tableTabShowsTheChosenTable() throws Exception {
        final File file = load();
        final Container tab = (Container) App.session.getComponentAt(4);
        final DataTable shown = Gui.find(tab, DataTable.class);
        assertEquals("Costs", shown.getKey());
        // the same table again (the document refreshed): the table is kept, with the new rows
        Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("Paint", "Glue").getBytes("UTF-8"));
        Gui.run(() -> App.refresh(App.window));
        assertSame(shown, Gui.find(tab, DataTable.class));
        assertEquals("Glue", shown.getValueAt(0, 0));
        // another table: a new one
        select(Gui.find((Container) App.session.getComponentAt(2), JComboBox.class), "Hours");
        final DataTable other = Gui.find(tab, DataTable.class);
        assertNotSame(shown, other);
        assertEquals("Hours", other.getKey());
        assertEquals(1, other.getRowCount());
    }
}
