/*
 * Treats closing the page setup's window like its revert button by calling
 * PageSetupDialog.callRevert with the dialog it was built for.
 */
package com.brabeza.spv;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page setup's window is its cancel
 */
class FrameCloseListener extends WindowAdapter {
    final PageSetupDialog dialog;

    FrameCloseListener(PageSetupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        PageSetupDialog.callRevert(dialog);
    }
}
