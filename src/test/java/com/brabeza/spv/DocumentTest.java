/*
 * Drives the application's Swing window through its menus and buttons to check three features:
 * annotating the selected record, the page setup dialog with its preview and print, and exporting
 * the document to a file. Each test starts with Gui.load(), then acts on the UI through Gui.run or
 * queued clicks, answering each dialog beforehand with Gui.answerNext. Small helpers walk the
 * component tree to find menu items and buttons, count disabled buttons, and poll for conditions.
 * The tests share static state such as App.window, the Settings store and AnnotationDialog.result,
 * and they put the default locale and the selected tab back before they end.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brabeza.FilterObserver;
import com.brabeza.Gui;
import com.brabeza.Preferences;
import com.brabeza.daterange.AnnotationDialog;
import com.brabeza.daterange.DescriptionItem;
import com.brabeza.daterange.Settings;
import com.brabeza.daterange.StatusBar;
import com.brabeza.spv.data.shadowData.Annotation;

public class DocumentTest {

    /**
     * Searches every menu of App.window's menu bar and returns the first item whose text matches
     * exactly. Every menu bar child must be a JMenu and every menu child a JMenuItem, or the casts
     * fail. An unknown text throws an AssertionError carrying that text.
     */
    private static JMenuItem menu(String text) {
        for (Component m : App.window.getJMenuBar().getComponents()) {
            for (Component item : ((JMenu) m).getMenuComponents()) {
                if (text.equals(((JMenuItem) item).getText())) return (JMenuItem) item;
            }
        }
        throw new AssertionError(text);
    }

    /** @return the first button under the container whose listener is of that class, or whose text is that */
    private static JButton button(Container container, Object kind) {
        for (Component c : container.getComponents()) {
            if (c instanceof JButton) {
                if (kind.equals(((JButton) c).getText())) return (JButton) c;
                for (ActionListener l : ((JButton) c).getActionListeners()) {
                    if (kind == l.getClass()) return (JButton) c;
                }
            }
            // A JButton is itself a Container, so buttons nested inside a button are searched as
            // well.
            final JButton found = c instanceof Container ? button((Container) c, kind) : null;
            if (null != found) return found;
        }
        return null;
    }

    /**
     * Polls up to 200 times at 50 ms intervals, about ten seconds in all, then asserts the
     * condition once more so that a timeout fails the test.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts disabled buttons at every depth. The annotation test reads this count to tell whether
     * Remove is enabled.
     */
    private static int disabledButtons(Container container) {
        int n = 0;
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && !c.isEnabled()) n++;
            if (c instanceof Container) n += disabledButtons((Container) c);
        }
        return n;
    }

    @Test
    public void annotateAddsChangesAndRemovesTheSelectedRecordsNote() throws Exception {
        Gui.load();
        final FilterObserver record = Gui.call(() -> App.recordModel.getRecord(0));
        Gui.run(() -> App.showRecord(record));
        // Slot 0 holds what the dialog showed before any annotation existed, and slot 1 what it
        // showed once one did. Each entry is the text area's content followed by the
        // disabled-button count.
        final String[] seen = new String[2];
        // every button's command is the same blank, so the first compare (OK) takes whichever button is pressed
        for (String note : new String[] {"paint first", "paint later"}) {
            Gui.answerNext(d -> {
                final JTextArea area = Gui.find(d, JTextArea.class);
                seen[null == record.getAnnotation() ? 0 : 1] = area.getText() + disabledButtons(d);
                area.setText(note);
                Gui.press().accept(d);
            });
            Gui.run(() -> menu("Annotate record").doClick());
            assertEquals(note, record.getAnnotation().getNote());
        }
        // new: empty, Remove disabled; then the note, with Remove enabled
        assertEquals("1", seen[0]);
        assertEquals("paint first0", seen[1]);
        // The time is kept so the next step can show that dismissing the dialog leaves it
        // untouched.
        final long time = record.getAnnotation().getTime();
        assertTrue(time > 0);
        assertEquals("", record.getAnnotation().getIconName());
        // closing the dialog changes nothing
        Gui.answerNext(d -> {
            Gui.find(d, JTextArea.class).setText("dropped");
            d.dispose();
        });
        Gui.run(() -> menu("Annotate record").doClick());
        assertEquals("paint later", record.getAnnotation().getNote());
        assertEquals(time, record.getAnnotation().getTime());
        // Remove's result (its blank command makes the button itself act as OK) takes the annotation away
        Gui.answerNext(d -> {
            // Sets the dialog's result by hand before hiding it, which is the path that the Remove
            // button takes.
            AnnotationDialog.result = 3;
            d.setVisible(false);
        });
        Gui.run(() -> menu("Annotate record").doClick());
        assertNull(record.getAnnotation());
        assertNotNull(AnnotationDialog.getIcon(""));
        assertNull(AnnotationDialog.getIcon("none"));
    }

    @Test
    public void pageSetupAppliesRevertsPreviewsAndPrints() throws Exception {
        Gui.load();
        // Export leaves a path under the blank key that every setting shares: it reads as no number
        Settings.setSetting("", "/tmp");
        Gui.run(() -> menu("Page setup").doClick());
        JButton found = null;
        // Page setup opens in a separate window, so every showing window is searched, and the last
        // one holding an Apply button is kept.
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && null != button(w, ApplyListener.class)) found = button(w, ApplyListener.class);
        }
        final JButton apply = found;
        final JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(apply);
        // The dialog is reached through the first listener on Apply, which must be the
        // ApplyListener.
        final PageSetupDialog setup = ((ApplyListener) apply.getActionListeners()[0]).dialog;
        assertEquals("0", setup.leftField.getText());
        // a margin that is not a number: a warning, nothing stored, the window stays
        Gui.run(() -> {
            setup.leftField.setText("abc");
            apply.doClick();
        });
        assertTrue(frame.isShowing());
        assertEquals("/tmp", Settings.getSetting(""));
        Gui.run(() -> {
            setup.leftField.setText("0.5");
            apply.doClick();
        });
        assertFalse(frame.isShowing());
        assertNotEquals("/tmp", Settings.getSetting(""));
        // The typed 0.5 reads back as 36, so the stored margin is the typed value times 72; the 1
        // entered below likewise gives 72.
        assertEquals(36, setup.getLeftMargin(), 0);
        // Preview shows the pages; Cancel, and closing the window, restore what was there at the opening
        for (Runnable cancel : new Runnable[] {button(frame, RevertListener.class)::doClick,
                () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))}) {
            Settings.setSetting("", "/tmp");
            Gui.run(() -> menu("Page setup").doClick());
            final double opened = setup.getLeftMargin();
            Gui.run(() -> {
                setup.leftField.setText("1");
                button(frame, PreviewListener.class).doClick();
            });
            assertTrue(App.printPreviewDialog.isShowing());
            assertFalse(App.printPreviewDialog.pages.isEmpty());
            assertEquals(72, setup.getLeftMargin(), 0);
            Gui.run(cancel);
            assertFalse(frame.isShowing());
            assertEquals(opened, setup.getLeftMargin(), 0);
            // the settings that Preview stored are put back
            assertEquals("/tmp", Settings.getSetting(""));
        }
        Gui.run(() -> App.printPreviewDialog.setVisible(false));
        // where the decimal separator is a comma, the margins shown are read back
        final Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // A stored 36 shows as 36 / 72 = 0.5, which the German locale formats as "0,5". Apply
            // must parse it back to the same 36.
            Settings.setSetting("", "36");
            Gui.run(() -> menu("Page setup").doClick());
            assertEquals("0,5", setup.leftField.getText());
            Gui.run(apply::doClick);
            assertFalse(frame.isShowing());
            assertEquals(36, setup.getLeftMargin(), 0);
        } finally {
            Locale.setDefault(locale);
        }
        // the scale accepts 1..100 only
        Gui.run(() -> menu("Page setup").doClick());
        // The scale text is the assertion message. Only "1" and "100" are expected to pass the
        // field's InputVerifier, and "0", "101" and "x" to fail.
        for (String scale : new String[] {"0", "1", "100", "101", "x"}) {
            setup.scaleField.setText(scale);
            assertEquals(scale, "1".equals(scale) || "100".equals(scale),
                    setup.scaleField.getInputVerifier().verify(setup.scaleField));
        }
        setup.scaleField.setText("50");
        // Print: with no printer service it says so
        Gui.dialogs();
        Gui.run(button(frame, PrintListener.class)::doClick);
        // The message dialog is checked only when no print service is available; otherwise the
        // click is not checked.
        if (null == PrinterJob.getPrinterJob().getPrintService()) assertEquals(1, Gui.dialogs());
        Gui.run(button(frame, RevertListener.class)::doClick);
    }

    @Test
    public void exportWritesTheDocumentOrSaysWhyNot() throws Exception {
        final File doc = Gui.load();
        // The note is given so the read-back file can show that annotations are exported.
        Gui.call(() -> App.recordModel.getRecord(0)).setAnnotation(new Annotation("", "kept", 5));
        final JButton export = button(App.window.getContentPane(), "Export");
        Gui.run(() -> App.session.setSelectedIndex(0));
        // the extension is blank: the name stays as chosen
        final File out = new File(doc.getPath() + "-out");
        out.deleteOnExit();
        final Object[] filter = {null};
        Gui.answerNext(d -> {
            filter[0] = Gui.find(d, JFileChooser.class).getFileFilter();
            Gui.choose(out).accept(d);
        });
        // The click is queued rather than run directly, and completion is detected by polling
        // until the status bar names the written file.
        SwingUtilities.invokeLater(export::doClick);
        await(() -> StatusBar.getStatus().endsWith(out.getPath()));
        assertTrue(filter[0] instanceof DescriptionItem);
        // the folder to start in next time (its key is the blank that every setting shares)
        assertEquals(out.getPath(), Settings.getSetting(""));
        // Reads the exported file back and compares its record count and the kept note against the
        // live preferences.
        final Preferences back = Preferences.read(out);
        assertEquals(App.getPreferences().getRecords().size(), back.getRecords().size());
        assertEquals("kept", back.getRecords().get(1).getAnnotation().getNote());
        // what was read back writes the same file again
        final File again = new File(out.getPath() + "2");
        again.deleteOnExit();
        back.exportTo(again.getPath());
        // Writing the read-back preferences again must give byte-identical text, so the export is
        // stable through a round trip.
        assertEquals(Files.readString(out.toPath()), Files.readString(again.toPath()));
        // a file below a file can't be written: the chooser, then the error
        Gui.dialogs();
        // A path under a regular file can't be created, so the export fails after the chooser.
        Gui.answerNext(Gui.choose(new File(out, "x")));
        final int[] dialogs = {0};
        SwingUtilities.invokeLater(export::doClick);
        // Dialog counts add up across polls until two have appeared: the chooser and the error.
        await(() -> (dialogs[0] += Gui.dialogs()) >= 2);
        // The status still names the earlier file, so the failed export left it unchanged.
        assertTrue(StatusBar.getStatus().endsWith(out.getPath()));
        // on the schedule, a view kind the export doesn't list, it gives its message instead of the chooser
        Gui.run(() -> App.session.setSelectedIndex(3));
        Gui.dialogs();
        final boolean[] chooser = {true};
        Gui.answerNext(d -> {
            // Records whether this dialog holds a file chooser, which it must not.
            chooser[0] = null != Gui.find(d, JFileChooser.class);
            d.dispose();
        });
        dialogs[0] = 0;
        SwingUtilities.invokeLater(export::doClick);
        await(() -> (dialogs[0] += Gui.dialogs()) >= 1);
        assertFalse(chooser[0]);
        // Selects the first tab again so later tests start from the same view.
        Gui.run(() -> App.session.setSelectedIndex(0));
    }
}
