/*
 * Action with a name and an icon that asks App to open the current ReportSource each time it
 * fires.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.brabeza.spv.App;

class OpenAction extends AbstractAction
{

    /**
     * The Host.
     */
    final ToolbarPanel owner;

    OpenAction( ToolbarPanel _owner, String name, Icon icon )
    {
        super( name, icon );

        owner = _owner;
    }

    public void actionPerformed( ActionEvent e )
    {
        App.open( ReportSource.current() );
    }
}
