/*
 * Exports the current session view on its own thread. For the listed view kinds it starts an
 * ExportWorker and then shows a message unless Messages.enabled is zero. Any other kind only shows
 * the message.
 */
package com.brabeza.daterange;

import com.brabeza.spv.App;
import com.brabeza.spv.Dialogs;
import com.brabeza.spv.Messages;

class ExportThread extends Thread
{
    /**
     * The wait flag is passed unchanged to the ExportWorker.
     */
    final boolean wait;
    final App appState;

    /**
     * текст повідомлення
     */
    private final static String text = "";

    ExportThread( App _app, boolean wait )
    {
        appState = _app;
        this.wait = wait;
    }

    @Override
    public void run()
    {

        switch ( App.session.current().kind() )
        {
            case View.RECORDS:
            case View.TIMELINE:
            case View.REPORT:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
                new ExportWorker( wait, App.session.current() );
                // When Messages.enabled is zero, the method returns here and the message dialog is
                // skipped.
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
