/*
 * Action listener that passes the App frame it was built with to App.refresh on every action
 * event.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.brabeza.spv.App;

class RefreshListener implements ActionListener
{
    final App frame;

    RefreshListener( App host )
    {
        frame = host;
    }

    public void actionPerformed( ActionEvent e )
    {
        App.refresh( frame );
    }
}
