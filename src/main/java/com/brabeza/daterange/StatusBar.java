/*
 * A single status label reached through static methods. setStatus updates the last bar
 * constructed, and text set before any bar exists is kept and shown when a bar is built.
 */
package com.brabeza.daterange;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The status line at the bottom of the main window
 */
public class StatusBar extends JLabel {
    private static StatusBar bar = null;
    private static String status = "";

    public StatusBar() {
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        setText(" " + status);
        bar = this;
    }

    public static void setStatus(String text) {
        status = text;
        if (null != bar) bar.setText(" " + text);
    }

    public static String getStatus() {
        return status;
    }
}
