/*
 * Turns the level box's choice into a level filter stored on the toolbar. Index 0 gives a null
 * list, meaning no level filter; index 1 gives level 0; any other index parses the shown text as
 * the level.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Operator;
import com.brabeza.TimeRangeList;

/**
 * Filters by the level chosen in the box: the first item stands for every level, the second for level 0, the
 * others for the level they show
 */
class LevelAction extends AbstractAction {
    final FilterToolBar panel;

    LevelAction(FilterToolBar owner) {
        panel = owner;
    }

    public void actionPerformed(ActionEvent e) {
        final JComboBox box = (JComboBox) e.getSource();
        final int index = box.getSelectedIndex();
        LinkedList<TimeRangeList> list = null;
        if (index > 0) {
            // For example, index 3 showing "2" filters level 2; the item must be a String holding
            // a number, or the cast or the parse fails.
            final Integer level = 1 == index ? 0 : Integer.valueOf((String) box.getSelectedItem());
            list = new LinkedList<TimeRangeList>();
            list.add(new TimeRangeList(8, Operator.EQUALS, level, null, true));
        }
        // The list is built either way, but it is stored only when the toolbar is not busy.
        if (!FilterToolBar.isBusy(panel)) {
            FilterToolBar.storeFilterOf(panel, ViewKind.LEVEL, list);
        }
    }
}
