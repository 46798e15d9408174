/*
 * Forwards a press of the page setup's revert button to PageSetupDialog.callRevert with the dialog
 * it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The revert button of the page setup
 */
class RevertListener implements ActionListener {
    final PageSetupDialog dialog;

    RevertListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callRevert(dialog);
    }
}
