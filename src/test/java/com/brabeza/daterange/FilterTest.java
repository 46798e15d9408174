package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.Test;

import com.brabeza.FilterObserver;
import com.brabeza.Gui;
import com.brabeza.Mode;
import com.brabeza.Operator;
import com.brabeza.Preferences;
import com.brabeza.Status;
import com.brabeza.TimeRangeList;
import com.brabeza.spv.App;

public class FilterTest {

    private static String shown() {
        final StringBuilder ids = new StringBuilder();
        for (int r = 0; r < App.recordModel.getRowCount(); r++) ids.append(App.recordModel.getValueAt(r, 0));
        return ids.toString();
    }

    @Test
    public void boxesFilterTheTable() throws Exception {
        Gui.load();
        final FilterToolBar bar = Gui.find(App.window.getContentPane(), FilterToolBar.class);
        assertEquals("1234", shown());
        Gui.run(() -> bar.getLevelCombo().setSelectedItem("1"));
        assertEquals("134", shown());
        assertEquals(bar.getValues(), App.session.getContext().getFilter().getValues());
        // the third row shown is record 4; an id not in the document is not checked; nothing selected: back to the first
        assertEquals(4, (int) App.recordModel.getRecordId(2));
        assertFalse(App.recordModel.isChecked(99));
        assertEquals(1, (int) App.recordModel.previousRecord().getId());
        // a click on a record leaves the levels as they were: the level box keeps its choice
        Gui.run(() -> App.session.getContext().table.click(0, 1));
        assertEquals("1", bar.getLevelCombo().getSelectedItem());
        Gui.run(() -> bar.getResourceCombo().setSelectedItem("Alice"));
        assertEquals("1", shown());
        Gui.run(() -> bar.getResourceCombo().setSelectedIndex(0));
        Gui.run(() -> bar.getLevelCombo().setSelectedIndex(0));
        assertEquals("1234", shown());
        // the keys follow the named items (Alice, Bob): the 6th item is the key C
        Gui.run(() -> bar.getResourceCombo().setSelectedIndex(5));
        assertEquals("3", shown());
        Gui.run(() -> bar.getDateCombo().setSelectedIndex(3));
        Gui.run(() -> bar.getStatusCombo().setSelectedIndex(2));
        assertEquals("3", shown());
        Gui.run(() -> App.dispatch(11, null));
        assertEquals("1234", shown());
        assertEquals(0, bar.getResourceCombo().getSelectedIndex());

        Gui.run(() -> bar.getLevelCombo().setSelectedItem("2"));
        assertEquals("2", shown());
        // the last record, selected and filtered away: next stays on it
        App.recordModel.setSelectedRow(3);
        assertEquals(4, (int) App.recordModel.nextRecord().getId());
        Gui.run(() -> bar.setState(new FilterState("saved", new ArrayList<String>())));
        assertEquals(0, bar.getLevelCombo().getSelectedIndex());
        bar.getValues().set(ViewKind.LEVEL.ordinal(), "");
        bar.resetValues();
        for (String value : bar.getValues()) assertEquals(App.getPreferences().encodeRanges(bar.ranges), value);
        // a toolbar with every date choice shows itself as well
        assertTrue(Gui.call(() -> new FilterToolBar("", App.session.getContext(), false)).isVisible());
    }

    private static LinkedList<TimeRangeList> one(int field, Operator operator, Object low, Object high, boolean inclusive) {
        final LinkedList<TimeRangeList> list = new LinkedList<TimeRangeList>();
        list.add(new TimeRangeList(field, operator, low, high, inclusive));
        return list;
    }

    private static boolean hits(LinkedList<TimeRangeList> list, FilterObserver record) {
        return list.get(0).matches(record);
    }

    @Test
    public void rangesMatchAndReadBack() throws Exception {
        final File file = File.createTempFile("doc", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), ("<document><record id=\"1\" key=\"K,;% x\"><field index=\"2\">2026-12-10</field>"
                + "<field index=\"8\">3</field><field index=\"25\">LATE</field><field index=\"180\">MANUAL</field>"
                + "</record><item><member id=\"1\"/></item></document>").getBytes("UTF-8"));
        final Preferences prefs = Preferences.read(file);
        final FilterObserver record = prefs.getRecords().get(0);
        // a blank value (the boxes' hidden first items) reads back as no criteria, not as the unnamed item
        assertNull(TimeRangeList.parse("", false, prefs));
        assertNull(TimeRangeList.parse("8,EQUALS", false, prefs));
        assertTrue(hits(TimeRangeList.parse("K,;% x", true, prefs), record));

        final Date day = (Date) record.getField(2);
        final Date next = new Date(day.getTime() + 86400000L);
        final Object[][] cases = {
            {25, Status.LATE, Status.DONE}, {180, Mode.MANUAL, Mode.INACTIVE}, {8, 3, 2},
            {TimeRangeList.KEY, "K,;% x", "K"}, {2, day, next}};
        for (Object[] c : cases) {
            for (int i = 1; i < 3; i++) {
                final String text = prefs.encodeRanges(one((Integer) c[0], Operator.EQUALS, c[i], null, true));
                assertEquals(text, 1 == i, hits(TimeRangeList.parse(text, false, prefs), record));
            }
        }
        final String within = prefs.encodeRanges(one(2, Operator.WITHIN, day, next, false));
        assertFalse(hits(TimeRangeList.parse(within, false, prefs), record));
        assertTrue(hits(TimeRangeList.betweenFixed(day, next), record));
        assertFalse(hits(TimeRangeList.between(day, next), record));
        assertTrue(hits(TimeRangeList.withOperator(3, next, day), record));
        assertFalse(hits(TimeRangeList.spanning(new Date(0), day, false), record));
        assertTrue(hits(TimeRangeList.onDate(new Date(day.getTime() + 54000000L)), record));
        assertFalse(hits(TimeRangeList.ofRange(new Date(day.getTime() + 1), next), record));
        assertTrue(hits(one(0, Operator.IS_ANY_VALUE, null, null, true), record));

        final FilterObserver past = new FilterObserver(2);
        past.setField(2, new Date(System.currentTimeMillis() - 6 * 86400000L));
        assertTrue(hits(TimeRangeList.preset3(), past));
        assertTrue(hits(TimeRangeList.preset5(), past));
        assertFalse(hits(TimeRangeList.preset4(), past) || hits(TimeRangeList.preset1(), past));
        past.setField(2, new Date());
        assertTrue(hits(TimeRangeList.preset4(), past) && hits(TimeRangeList.preset6(), past));
        assertFalse(hits(TimeRangeList.preset2(), past));

        assertEquals(1, CalendarUtil.quarterOf(Calendar.MARCH));
        assertEquals(2, CalendarUtil.quarterOf(Calendar.APRIL));
        assertEquals(4, CalendarUtil.quarterOf(Calendar.DECEMBER));
        final GregorianCalendar calendar = new GregorianCalendar(2026, Calendar.MAY, 31, 17, 45, 12);
        CalendarUtil.truncate(calendar, true);
        assertEquals(new GregorianCalendar(2026, Calendar.MAY, 1).getTime(), calendar.getTime());
    }
}
