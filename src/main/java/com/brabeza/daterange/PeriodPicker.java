/*
 * Shows one OK/Cancel dialog holding two date-only spinners from DatePicker, for the first and the
 * last date. The outcome is kept in static fields that getResult, getStart and getEnd read after
 * show. Both dates are read whatever the answer.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * Asks for the first and the last date of a period
 */
class PeriodPicker {
    /**
     * 1 after OK and 0 otherwise; the dates mean a chosen period only when this is 1.
     */
    private static int result = 0;
    private static Date start = null;
    private static Date end = null;

    static void show(Component owner) {
        final JSpinner first = DatePicker.spinner(ColumnKind.DATE);
        final JSpinner last = DatePicker.spinner(ColumnKind.DATE);
        final JPanel panel = new JPanel();
        panel.add(first);
        panel.add(last);
        // The dialog is modal, so the spinner values below are read after the user answers.
        result = JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(owner, panel, "", JOptionPane.OK_CANCEL_OPTION) ? 1 : 0;
        start = (Date) first.getValue();
        end = (Date) last.getValue();
    }

    /**
     * @return 1 when a period was chosen
     */
    static int getResult() {
        return result;
    }

    static Date getStart() {
        return start;
    }

    static Date getEnd() {
        return end;
    }
}
