/*
 * Shows a modal OK/Cancel dialog with one labelled text field per default setting key, each filled
 * with its current value. On OK it writes back only the fields whose text differs from the stored
 * value, so setSetting runs just for real changes.
 */
package com.brabeza.daterange;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.brabeza.spv.Messages;

/**
 * Edits the settings of the default keys
 */
public class SettingsDialog {

    /**
     * @param index the setting whose field has the focus first
     */
    public static void showDialog(Component owner, int index) {
        final String[] keys = Settings.DEFAULT_KEYS;
        final JPanel panel = new JPanel(new GridLayout(keys.length, 2, 5, 5));
        final JTextField[] fields = new JTextField[keys.length];
        for (int i = 0; i < keys.length; i++) {
            panel.add(new JLabel(Messages.getString(keys[i])));
            fields[i] = new JTextField(Settings.getSetting(keys[i]), 20);
            panel.add(fields[i]);
        }
        if (index >= 0 && index < keys.length) {
            // Focus is requested later through invokeLater, so the request runs once the modal
            // dialog is up; an index out of range leaves the default focus.
            SwingUtilities.invokeLater(fields[index]::requestFocusInWindow);
        }
        if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(owner, panel, "", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE)) {
            for (int i = 0; i < keys.length; i++) {
                // Each field is compared with the value stored now, not the value shown when the
                // dialog opened.
                if (!fields[i].getText().equals(Settings.getSetting(keys[i]))) {
                    Settings.setSetting(keys[i], fields[i].getText());
                }
            }
        }
    }
}
