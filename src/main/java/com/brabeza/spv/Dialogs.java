/*
 * Shows messages to the user as modal option panes whose icon follows a numeric level, and writes
 * notes and errors to the log without a dialog. Every show method ends in show, which picks the
 * pane type and makes sure the pane opens on the Swing event thread.
 */
package com.brabeza.spv;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Messages to the user, at a level: 10 a note, 20 a warning, 30 an error; and notes and errors for the log
 */
public class Dialogs {

    public static void showMessage(int level, String text) {
        // The level is passed through, so showMessage(30, text) shows an error pane.
        show(level, text);
    }

    public static void showMessage(String text) {
        show(10, text);
    }

    public static void showNotice(int level, String text) {
        // The same as showMessage(int, String); the level alone picks the icon.
        show(level, text);
    }

    public static void showWarning(int level, String text) {
        // A level of 30 or more here shows an error icon, not a warning.
        show(level, text);
    }

    public static void showWarning(String text) {
        show(20, text);
    }

    public static void showError(String text) {
        show(30, text);
    }

    public static void info(String text) {
        // Only a log line at level 10; no dialog is shown.
        Log.write(10, text);
    }

    public static void error(String text) {
        Log.error(text);
    }

    private static void show(int level, final String text) {
        // Levels are thresholds, not exact codes: 25 gives a warning pane, and 0 or 15 give an
        // information pane.
        final int type = level >= 30 ? JOptionPane.ERROR_MESSAGE
                : level >= 20 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        final Runnable dialog = () -> JOptionPane.showMessageDialog(App.window, text, "", type);
        // invokeAndWait throws if called on the event thread, so there the pane is shown directly.
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.run();
            return;
        }
        try {
            // Blocks the calling thread until the user closes the pane.
            SwingUtilities.invokeAndWait(dialog);
        } catch (InterruptedException | InvocationTargetException e) {
            // If the wait is interrupted or the pane throws, the text still reaches the log, at
            // level 30.
            Log.error(text);
        }
    }
}
