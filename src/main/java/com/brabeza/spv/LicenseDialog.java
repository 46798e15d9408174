/*
 * Tells the user, in a modal error pane, the code with which the licence check refused, and
 * returns false.
 */
package com.brabeza.spv;

import javax.swing.JOptionPane;

/**
 * Tells the user that the licence check refused
 */
public class LicenseDialog {
    /**
     * @param code 1 no licence file, 2 not a valid licence, 3 expired, 4 wrong format, 7 blocked
     * @return false: the program does not start
     */
    public static boolean showError(int code) {
        // With no owner the pane opens on its own, and this call blocks until the user closes it.
        JOptionPane.showMessageDialog(null, "The licence check refused to start the program (code " + code + ").",
                "Licence", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
