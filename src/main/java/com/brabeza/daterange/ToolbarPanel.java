/*
 * Main toolbar built once from the App, with buttons to open a document, show a Recent popup of
 * earlier paths, reset, refresh and export. addRecent appends one menu item per new path, labelled
 * with the file name but opening the full path. Repeated paths are ignored, so the menu lists
 * paths in the order they were first added.
 */
package com.brabeza.daterange;

import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import com.brabeza.spv.App;

/**
 * The main toolbar: open a document or one opened before, reset the view, reload the document, export it
 */
public class ToolbarPanel extends JToolBar {
    private final JToggleButton toggle;
    private final JPopupMenu recent = new JPopupMenu();
    private final Vector<String> paths = new Vector<String>();

    public ToolbarPanel(App app) {
        setFloatable(false);
        add(new OpenAction(this, "Open", null));
        final JButton recentButton = new JButton("Recent");
        // The popup opens just below the button.
        recentButton.addActionListener(e -> recent.show(recentButton, 0, recentButton.getHeight()));
        add(recentButton);
        toggle = new JToggleButton(new ResetAction(app, "Reset", null));
        // Starts selected, which matches a table that shows every column.
        toggle.setSelected(true);
        add(toggle);
        final JButton refresh = new JButton("Refresh");
        refresh.addActionListener(new RefreshListener(app));
        add(refresh);
        final JButton export = new JButton("Export");
        // Each export runs on a new ExportThread.
        export.addActionListener(e -> new ExportThread(app, true).start());
        add(export);
    }

    /**
     * @return the toggle that is selected while the view shows every column
     */
    public JToggleButton getToggle() {
        return toggle;
    }

    /**
     * Adds a path to the recent documents
     */
    public void addRecent(String path) {
        if (!paths.contains(path)) {
            paths.add(path);
            // Two paths with the same file name give items with the same label.
            recent.add(new OpenRecentAction(this, new File(path).getName(), null, path));
        }
    }
}
