/*
 * Shows a modal OK/Cancel dialog around a date spinner and keeps the outcome in static fields.
 * getResult and getDate therefore report the latest show call and mean something only after it.
 * spinner is also used by PeriodPicker.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Asks for a date
 */
class DatePicker {
    /**
     * 1 after OK and 0 after Cancel or closing; one value shared by every caller.
     */
    private static int result = 0;
    private static Date date = null;

    /**
     * @return a spinner for a date, showing the time too unless a date alone is asked for
     */
    static JSpinner spinner(ColumnKind kind) {
        final JSpinner spinner = new JSpinner(new SpinnerDateModel());
        if (ColumnKind.DATE == kind) {
            // The date-only editor uses the default locale's date pattern; the cast relies on
            // getDateInstance returning a SimpleDateFormat.
            spinner.setEditor(new JSpinner.DateEditor(spinner, ((SimpleDateFormat) DateFormat.getDateInstance()).toPattern()));
        }
        return spinner;
    }

    static void show(Component owner, ColumnKind kind) {
        final JSpinner spinner = spinner(kind);
        result = JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(owner, spinner, "", JOptionPane.OK_CANCEL_OPTION) ? 1 : 0;
        // The value is read even after a cancel, so date always holds the spinner's value; check
        // getResult before using it.
        date = (Date) spinner.getValue();
    }

    /**
     * @return 1 when a date was chosen
     */
    static int getResult() {
        return result;
    }

    static Date getDate() {
        return date;
    }
}
