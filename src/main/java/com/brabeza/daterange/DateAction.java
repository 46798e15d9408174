/*
 * A Swing action that, unless the toolbar is busy, asks it to apply a period with empty text and a
 * null value.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Filters by the period chosen in the date box
 */
class DateAction extends AbstractAction {
    final FilterToolBar panel;

    DateAction(FilterToolBar owner, String name) {
        super(name);
        panel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (!FilterToolBar.isBusy(panel)) {
            panel.applyPeriod("", null);
        }
    }
}
