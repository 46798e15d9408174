/*
 * Forwards mouse clicks to a ClickArea. It calls the area's onClick only when the area's contains
 * check accepts the click's x and y.
 */
package com.brabeza.daterange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickListener extends MouseAdapter
{
    final ClickArea area;

    ClickListener( ClickArea _area )
    {
        super();
        area = _area;
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        if ( area.contains( e.getX(), e.getY() ) )
        {
            area.onClick();
        }
    }
}
