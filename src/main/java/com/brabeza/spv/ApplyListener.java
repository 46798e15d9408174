/*
 * Forwards a press of the page setup's apply button to PageSetupDialog.callApply with the dialog
 * it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The apply button of the page setup
 */
class ApplyListener implements ActionListener {
    final PageSetupDialog dialog;

    ApplyListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callApply(dialog);
    }
}
