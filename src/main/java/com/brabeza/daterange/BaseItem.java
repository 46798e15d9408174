/*
 * Base for file chooser filters that recognise files by extension.
 */
package com.brabeza.daterange;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that knows the extensions of its kind of file
 */
public abstract class BaseItem extends FileFilter {
    /**
     * The extensions, the first one being the one given to new files
     */
    protected String[] extensions = new String[0];

    public boolean hasExtension(String path) {
        for (String extension : extensions) {
            // Matching is a case-insensitive suffix test, so "PLAN.XML" passes for the extension
            // ".xml".
            if (path.toLowerCase().endsWith(extension.toLowerCase())) return true;
        }
        return false;
    }

    public String getExtension() {
        // Empty when a subclass sets no extensions.
        return extensions.length > 0 ? extensions[0] : "";
    }

    @Override
    public boolean accept(File f) {
        // Directories always pass so the chooser can still browse into them.
        return f.isDirectory() || hasExtension(f.getName());
    }
}
