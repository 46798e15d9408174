/*
 * Forwards a press of the page setup's print button to PageSetupDialog.callPrint with the dialog
 * it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The print button of the page setup
 */
class PrintListener implements ActionListener {
    final PageSetupDialog dialog;

    PrintListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callPrint(dialog);
    }
}
