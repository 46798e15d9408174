/*
 * Turns a combo box selection into a resource filter. It parses ranges for the chosen item and
 * stores the result on the owning FilterToolBar.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

class FilterAction extends AbstractAction
{
    final FilterToolBar panel;

    FilterAction( FilterToolBar _owner )
    {
        panel = _owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        // The list stays null when the selection is null or ALL_RESOURCES and filterState is zero,
        // and in that case null is stored as the filter.
        LinkedList _filterList = null;
        // When the panel has no host, nothing is parsed or stored.
        if ( null != FilterToolBar.hostOf( panel ) )
        {
            final JComboBox cb = ( JComboBox )e.getSource();
            final String _selected = ( String )cb.getSelectedItem();
            if ( null == _selected || _selected.equals( FilterToolBar.ALL_RESOURCES ) )
            {
                if ( FilterToolBar.filterState != 0 )
                {
                    _filterList = FilterToolBar.parseRangesOf( panel, _selected );
                }
            }
            else
            {
                _filterList = FilterToolBar.parseRangesOf( panel, _selected );
            }
            // Nothing is stored while the tool bar reports itself busy.
            if ( !FilterToolBar.isBusy( panel ) )
            {
                FilterToolBar.storeFilterOf( panel, ViewKind.RESOURCE, _filterList );
            }
        }
    }
}
