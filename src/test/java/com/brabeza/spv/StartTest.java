/*
 * Checks that the licence check refuses when no real licence is present, and that a started window
 * holds its toolbar panel, filter toolbar, status bar, five session tabs and two menus.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brabeza.Gui;
import com.brabeza.daterange.FilterToolBar;
import com.brabeza.daterange.StatusBar;
import com.brabeza.daterange.ToolbarPanel;

public class StartTest {

    @Test
    public void licenceCheckRefuses() {
        // the licence path of a blank name is the install folder: it exists, and what it holds is no licence
        assertFalse(Resources.checkLicense(false, 0, false));
        assertFalse(Resources.checkLicense(true, 0, false));
    }

    @Test
    public void windowHoldsItsParts() throws Exception {
        // Gui.start builds and shows the App window, and the test then inspects it.
        final App app = Gui.start();
        assertTrue(app.isShowing());
        assertNotNull(Gui.find(app.getContentPane(), ToolbarPanel.class));
        assertNotNull(Gui.find(app.getContentPane(), FilterToolBar.class));
        assertNotNull(Gui.find(app.getContentPane(), StatusBar.class));
        // The session tabs must number exactly five, and the menu bar must hold two menus.
        assertEquals(5, App.session.getTabCount());
        assertEquals(2, app.getJMenuBar().getMenuCount());
    }
}
