/*
 * Runs the export on the event thread: it selects the view's component in the session, then calls
 * the export. With wait false, the constructor queues this work and returns at once. With wait
 * true, it blocks until the export ends and logs an interruption or an exception from the export
 * instead of throwing it.
 */
package com.brabeza.daterange;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import com.brabeza.spv.App;
import com.brabeza.spv.Log;
import com.brabeza.spv.Resources;

/**
 * Exports the document from a view: brings the view to the front and asks where to write the document, on the
 * event thread
 */
class ExportWorker {
    ExportWorker(boolean wait, final View view) {
        final Runnable export = () -> {
            App.session.setSelectedComponent(view.component);
            Resources.exportFile();
        };
        if (!wait) {
            SwingUtilities.invokeLater(export);
            return;
        }
        // invokeAndWait throws an Error when called on the event thread itself, so wait true must
        // come from another thread.
        try {
            SwingUtilities.invokeAndWait(export);
        } catch (InterruptedException | InvocationTargetException e) {
            // String.valueOf turns a null message into the text "null".
            Log.error(String.valueOf(e.getMessage()));
        }
    }
}
