/*
 * Forwards a press of the page setup's preview button to PageSetupDialog.callPreview with the
 * dialog it was built for.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The preview button of the page setup
 */
class PreviewListener implements ActionListener {
    final PageSetupDialog dialog;

    PreviewListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PageSetupDialog.callPreview(dialog);
    }
}
