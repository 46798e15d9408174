/*
 * Runs the application's main window inside the test JVM and plays the user for the modal dialogs
 * it opens. start builds the window once on the event thread and starts a daemon thread that,
 * every 50 ms, queues answerDialogs on the event thread. answerDialogs records each showing modal
 * dialog and either closes it or hands it to the one answer a test queued with answerNext. dialogs
 * reads and resets the count of dialogs seen. run and call execute code on the event thread and
 * wait for it, and copy and load give each test its own copy of a document.
 */
package com.brabeza;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import com.brabeza.spv.App;

/**
 * Test helper: starts the main window as the program does behind its licence check, loads test documents, and
 * answers the modal dialogs the program opens (closing them unless a test gave an answer)
 */
public final class Gui {
    /**
     * Guarded by its own monitor, because it is filled on the event thread and read by the test
     * thread.
     */
    private static final List<String> dialogs = new ArrayList<String>();
    /**
     * Volatile, so an answer set by the test thread is seen by the event thread; it holds at most
     * one pending answer.
     */
    private static volatile Consumer<JDialog> answer = null;

    private Gui() {
    }

    public static synchronized App start() throws Exception {
        // The window is created only while App.window is null, so later calls return the existing
        // window and start no second closer thread.
        if (null == App.window) {
            run(App::new);
            final Thread closer = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // A modal dialog runs its own event loop, so answerDialogs still gets to run
                    // while the program waits on that dialog.
                    SwingUtilities.invokeLater(Gui::answerDialogs);
                }
            });
            // A daemon thread lets the test JVM exit even though this loop never ends.
            closer.setDaemon(true);
            closer.start();
        }
        return App.window;
    }

    private static void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                final JOptionPane pane = find(w, JOptionPane.class);
                synchronized (dialogs) {
                    // A dialog is recorded by its option pane's message, or by its class name when
                    // it has no option pane.
                    dialogs.add(null == pane ? w.getClass().getSimpleName() : String.valueOf(pane.getMessage()));
                }
                final Consumer<JDialog> a = answer;
                // The answer is taken before use, so it applies to exactly one dialog and later
                // dialogs are closed again.
                answer = null;
                if (null != a) {
                    a.accept((JDialog) w);
                } else {
                    w.dispose();
                }
            }
        }
    }

    /**
     * @return the first component of that class inside the container
     */
    public static <T> T find(Container container, Class<T> type) {
        // Searches depth first in component order, skipping the container itself, and returns null
        // when nothing matches.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof Container) {
                final T found = find((Container) c, type);
                if (null != found) return found;
            }
        }
        return null;
    }

    /**
     * The next modal dialog gets this answer instead of being closed
     */
    public static void answerNext(Consumer<JDialog> next) {
        answer = next;
    }

    /**
     * @return an answer that presses OK in an option pane
     */
    public static Consumer<JDialog> ok() {
        // Setting the pane's value is what its dialog waits on to close. A dialog without an
        // option pane throws NullPointerException.
        return d -> find(d, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
    }

    /**
     * @return an answer that chooses the file in a file chooser
     */
    public static Consumer<JDialog> choose(File file) {
        return d -> {
            final JFileChooser chooser = find(d, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /**
     * @return an answer that presses the first button of the dialog that is not part of a combo box or scroll bar
     */
    public static Consumer<JDialog> press() {
        // The button found first in component order is pressed, and a dialog with no button throws
        // NullPointerException.
        return d -> button(d).doClick();
    }

    private static AbstractButton button(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton) return (AbstractButton) c;
            // Combo boxes and scroll bars hold their own arrow buttons, so searching inside them
            // would press an arrow instead of a dialog button.
            final AbstractButton found = c instanceof Container && !(c instanceof JComboBox || c instanceof JScrollBar) ? button((Container) c) : null;
            if (null != found) return found;
        }
        return null;
    }

    /**
     * @return the number of modal dialogs answered since the last call
     */
    public static int dialogs() {
        synchronized (dialogs) {
            // Counts dialogs that were closed and dialogs that were answered, then resets the
            // count, so each call reports only new dialogs.
            final int n = dialogs.size();
            dialogs.clear();
            return n;
        }
    }

    public static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static <T> T call(Callable<T> c) throws Exception {
        final Object[] result = new Object[1];
        final Exception[] error = new Exception[1];
        // The outcome is carried out in arrays because the lambda cannot assign local variables.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        // A checked or runtime exception from the callable is thrown again, unchanged, on the
        // calling thread.
        if (null != error[0]) throw error[0];
        @SuppressWarnings("unchecked") final T t = (T) result[0];
        return t;
    }

    /**
     * @return a copy of a test document in a file of its own
     */
    public static File copy(String name) throws Exception {
        // Each call makes a new file, so a test that changes the document never affects another
        // test. The file is deleted when the JVM exits.
        final File file = File.createTempFile("doc", ".xml");
        file.deleteOnExit();
        try (InputStream in = Gui.class.getResourceAsStream("/" + name)) {
            // REPLACE_EXISTING is needed because createTempFile has already made the empty file. A
            // missing resource gives a null stream, and the copy then fails.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * Starts the window and loads a fresh copy of the test document into it, as Open recent does
     */
    public static File load() throws Exception {
        start();
        final File file = copy("plan.xml");
        run(() -> App.openRecent(file.getPath()));
        // The dialog count is reset, so tests count only the dialogs they cause themselves.
        dialogs();
        return file;
    }
}
