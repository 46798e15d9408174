package com.brabeza.daterange;

import com.brabeza.spv.App;
import com.brabeza.spv.Dialogs;
import com.brabeza.spv.Messages;

class ExportThread extends Thread
{
    final boolean flag;
    final App appState;

    /**
     * текст повідомлення
     */
    private final static String text = "";

    ExportThread( App _app, boolean v )
    {
        appState = _app;
        flag = v;
    }

    @Override
    public void run()
    {

        switch ( App.session.current().kind() )
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
                new ExportWorker( flag, App.session.current() );
                if ( Messages.enabled == 0 )
                {
                    return;
                }
                break;
            default:
                break;
        }
        Dialogs.showMessage( text );

    }


}
