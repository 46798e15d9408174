package com.brabeza.daterange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
    final MainFrame frame;

    RefreshListener( MainFrame host )
    {
        frame = host;
    }

    public void actionPerformed( ActionEvent e )
    {
        MainFrame.refresh( frame );
    }
}
