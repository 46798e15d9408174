/*
 * Static access to the loaded document's file and to the session, both read from App on each call.
 */
package com.brabeza.daterange;

import java.io.File;

import com.brabeza.spv.App;

/**
 * The source of the reports: the loaded document's file, and the session that shows it
 */
class ReportSource {
    static File current() {
        return App.getFile();
    }

    static Session getSession() {
        return App.session;
    }
}
