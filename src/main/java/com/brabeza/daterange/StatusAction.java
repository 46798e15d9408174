/*
 * Turns a combo box choice into a filter criterion. Index n above 0 selects choices[n-1] and
 * builds one EQUALS range on the configured field. The list is stored for this action's kind on
 * the owning toolbar unless the toolbar reports being busy. TypeAction reuses this logic with
 * other arguments.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.Operator;
import com.brabeza.Status;
import com.brabeza.TimeRangeList;

/**
 * Filters by the status chosen in the box: its first item stands for every status, the others for the
 * statuses in their order
 */
class StatusAction extends AbstractAction {
    final FilterToolBar panel;
    final ViewKind kind;
    final int field;
    final Object[] choices;

    StatusAction(FilterToolBar owner, String name) {
        this(owner, name, ViewKind.STATUS, 25, Status.values());
    }

    StatusAction(FilterToolBar owner, String name, ViewKind kind, int field, Object[] choices) {
        super(name);
        this.panel = owner;
        this.kind = kind;
        this.field = field;
        this.choices = choices;
    }

    public void actionPerformed(ActionEvent e) {
        final int index = ((JComboBox) e.getSource()).getSelectedIndex();
        LinkedList<TimeRangeList> list = null;
        // Index 0, -1 (no selection) or an index past the choices leaves list null. For example,
        // index 2 with Status.values() filters on the second status.
        if (index > 0 && index <= choices.length) {
            list = new LinkedList<TimeRangeList>();
            list.add(new TimeRangeList(field, Operator.EQUALS, choices[index - 1], null, true));
        }
        // A choice made while the toolbar is busy is not stored.
        if (!FilterToolBar.isBusy(panel)) {
            FilterToolBar.storeFilterOf(panel, kind, list);
        }
    }
}
