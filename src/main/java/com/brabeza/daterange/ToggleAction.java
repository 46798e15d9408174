/*
 * Handles the schedule panel's toggle button. It passes true to SchedulePanel.setToggleLabel when
 * the button's text equals this action's name (the idle label), and false otherwise. It then
 * revalidates the owner so the panel is laid out again.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Switches the toggle button of the schedule panel between its idle and its active label
 */
class ToggleAction extends AbstractAction {
    final SchedulePanel owner;

    ToggleAction(SchedulePanel owner, String idleLabel) {
        super(idleLabel);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        final String label = ((AbstractButton) e.getSource()).getText();
        SchedulePanel.setToggleLabel(getValue(NAME).equals(label));
        owner.revalidate();
    }
}
