package com.brabeza.daterange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import com.brabeza.Amount;
import com.brabeza.DateStyle;
import com.brabeza.FilterObserver;
import com.brabeza.Gui;
import com.brabeza.TimeUnit;
import com.brabeza.spv.App;

public class ScheduleTest {

    private static Date day(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    /** presses the panel's OK button: the last button of its button row */
    private static void ok(SchedulePanel panel) {
        final JPanel buttons = (JPanel) panel.getComponent(panel.getComponentCount() - 1);
        JButton last = null;
        for (Component c : buttons.getComponents()) {
            if (c instanceof JButton) last = (JButton) c;
        }
        last.doClick();
    }

    @Test
    public void scheduleTabShowsPagesAndChecksTheDate() throws Exception {
        Gui.load();
        final RecordTable table = App.session.getContext().table;
        final SchedulePanel panel = Gui.find(App.session, SchedulePanel.class);
        Gui.run(() -> App.session.setSelectedIndex(0));
        Gui.run(() -> table.click(0, table.convertColumnIndexToView(10)));
        final FilterObserver record = App.recordModel.getSelectedRecord();
        assertEquals("A", record.getKey());
        final Object finish = record.getField(ScheduleBuilder.FINISH);
        Gui.dialogs();
        // the required setting is unset (blank): its warning, then the settings dialog
        Gui.run(() -> App.session.setSelectedComponent(panel));
        assertEquals(2, Gui.dialogs());
        // mode page: no mode chosen, OK stays
        Gui.run(() -> ok(panel));
        assertNull(Gui.find(panel, InputField.class));
        Gui.run(() -> {
            Gui.find(panel, JRadioButton.class).doClick();
            ok(panel);
        });
        assertNotNull(Gui.find(panel, InputField.class));
        assertEquals(0, Gui.dialogs());
        // empty start date and no option: the error and the warning, the page stays
        Gui.run(() -> ok(panel));
        assertEquals(2, Gui.dialogs());
        // the hidden (blank) date pattern parses no date: the error, the record keeps its schedule
        Gui.run(() -> {
            Gui.find(panel, InputField.class).setText("10.12.26");
            Gui.find(panel, JRadioButton.class).doClick();
            ok(panel);
        });
        assertEquals(1, Gui.dialogs());
        assertNotNull(Gui.find(panel, InputField.class));
        assertSame(finish, record.getField(ScheduleBuilder.FINISH));
    }

    @Test
    public void amountFieldTakesDigitsOnly() throws Exception {
        Gui.load();
        final RecordTable table = App.session.getContext().table;
        final SchedulePanel panel = Gui.find(App.session, SchedulePanel.class);
        final String key = Settings.DEFAULT_KEYS[3];
        // with "/" as the (blank-keyed) separator the default date pattern is "//", which parses "//"
        Settings.setSetting(key, "/");
        try {
            DateFormats.formatAllPatterns(new Date(), true);
            Gui.run(() -> {
                App.session.setSelectedIndex(0);
                table.click(0, table.convertColumnIndexToView(10));
                App.session.setSelectedComponent(panel);
                Gui.find(panel, JRadioButton.class).doClick();
                ok(panel);
                Gui.find(panel, InputField.class).setText("//");
                Gui.find(panel, JRadioButton.class).doClick();
            });
            final FilterObserver record = App.recordModel.getSelectedRecord();
            final Object finish = record.getField(ScheduleBuilder.FINISH);
            final NumberTextField amount = Gui.find(panel, NumberTextField.class);
            Gui.dialogs();
            // letters, typed or pasted, are refused: the field stays empty and OK gives the empty-amount warning
            Gui.run(() -> {
                for (char c : "abc".toCharArray()) {
                    amount.dispatchEvent(new KeyEvent(amount, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                }
                amount.setText("1x");
            });
            assertEquals("", amount.getText());
            // the second option's field takes the end date
            final Field field = SchedulePanel.class.getDeclaredField("countField");
            field.setAccessible(true);
            final NumberTextField end = (NumberTextField) field.get(null);
            Gui.run(() -> end.setText("//"));
            assertEquals("//", end.getText());
            Gui.run(() -> ok(panel));
            assertEquals(1, Gui.dialogs());
            assertSame(finish, record.getField(ScheduleBuilder.FINISH));
            // digits schedule the record: the notice, a new finish
            Gui.run(() -> {
                amount.setText("3");
                ok(panel);
            });
            assertEquals(1, Gui.dialogs());
            assertNotEquals(finish, record.getField(ScheduleBuilder.FINISH));
        } finally {
            Settings.setSetting(key, "");
        }
    }

    @Test
    public void scheduleBuilderRules() throws Exception {
        Gui.load();
        final FilterObserver record = App.recordModel.findByKey("C");
        final ScheduleBuilder none = new ScheduleBuilder();
        assertEquals(2, none.apply(null).size());

        final ScheduleBuilder interval = new ScheduleBuilder();
        interval.setStartDate(day("2026-12-01"));
        interval.setInterval(new Amount(2, TimeUnit.WEEK, App.getPreferences()));
        assertEquals(0, interval.apply(record).size());
        assertEquals(day("2026-12-01"), record.getField(2));
        assertEquals(day("2026-12-15"), record.getField(3));

        final ScheduleBuilder backwards = new ScheduleBuilder();
        backwards.setFirstDate(day("2026-12-10"));
        backwards.setLastDate(day("2026-12-09"));
        assertEquals(1, backwards.apply(record).size());
        final ScheduleBuilder zero = new ScheduleBuilder();
        zero.setFirstDate(day("2026-12-10"));
        zero.setCount(0);
        zero.setPeriod(new Amount(0, TimeUnit.DAY, App.getPreferences()));
        assertEquals(2, zero.apply(record).size());
        assertEquals(day("2026-12-15"), record.getField(3));

        // a count of days ends on the day after that many days, also across a change of daylight saving time
        final TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            final ScheduleBuilder count = new ScheduleBuilder();
            count.setFirstDate(day("2026-10-24"));
            count.setCount(2);
            assertEquals(0, count.apply(record).size());
            assertEquals(day("2026-10-26"), record.getField(3));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void settingsDialogSetsTheSettingAndDatePatternsFollow() throws Exception {
        Gui.start();
        final Field warned = Settings.class.getDeclaredField("warnedWrite");
        warned.setAccessible(true);
        warned.set(null, false);
        // every hidden setting key is blank: the separator, the required setting and the dialog's keys are one
        final String key = Settings.DEFAULT_KEYS[3];
        Gui.dialogs();
        // unknown keys: an error each, nothing stored
        assertEquals("", Settings.getSetting("unknown"));
        Settings.setSetting("unknown", "x");
        assertEquals(2, Gui.dialogs());
        assertEquals(Settings.defaultValue(key), Settings.getSetting(key));
        // a setting changed before any is read: the settings are read first, the value stands, saving fails once,
        // and the listeners are told all the same: the patterns follow the separator (the hidden parts are blank)
        final Field loaded = Settings.class.getDeclaredField("properties");
        loaded.setAccessible(true);
        loaded.set(null, null);
        Settings.setSetting(key, "-");
        assertEquals("-", Settings.getSetting(key));
        assertEquals("--", DateFormats.patternAt(DateFormats.dayMonthYearIndex, false));
        assertEquals(1, Gui.dialogs());
        warned.set(null, false);
        try {
            // File > Settings, the last field set: the dialog, then the one-time warning that saving failed
            Gui.answerNext(d -> {
                final Vector<JTextField> fields = new Vector<JTextField>();
                collect(d, fields);
                fields.lastElement().setText("/");
                Gui.find(d, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
            });
            Gui.run(() -> App.window.getJMenuBar().getMenu(0).getItem(3).doClick());
            assertEquals(2, Gui.dialogs());
            assertEquals("/", Settings.getSetting(key));
            // the patterns follow the new separator
            assertEquals("//", DateFormats.patternAt(DateFormats.dayMonthYearIndex, false));
            final Vector<String> all = DateFormats.formatAllPatterns(new Date(), true);
            assertEquals(DateStyle.values().length, all.size());
            assertEquals("//", all.get(DateFormats.dayMonthFullYearIndex));
            assertEquals("", all.get(DateFormats.longMonthYearIndex));
            assertEquals(DateFormats.dayMonthIndex, DateFormats.indexOfPattern("/"));
            assertEquals(-1, DateFormats.indexOfPattern("-"));
            // the required setting is set now: the schedule tab opens without asking
            Gui.run(() -> App.session.setSelectedIndex(0));
            Gui.run(() -> App.session.setSelectedComponent(Gui.find(App.session, SchedulePanel.class)));
            assertEquals(0, Gui.dialogs());
            // a separator that no pattern takes (another setting's text under the same blank key) reads as blank
            Settings.setSetting(key, "/tmp/a.xml");
            assertEquals("", DateFormats.defaultFormatter().toPattern());
        } finally {
            Settings.setSetting(key, "");
        }
    }

    private static void collect(java.awt.Container c, Vector<JTextField> fields) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextField) fields.add((JTextField) k);
            else if (k instanceof java.awt.Container) collect((java.awt.Container) k, fields);
        }
    }
}
