/*
 * A JFileChooser whose filter asks a CanonicalFileFilter, built on this chooser, whether each
 * file's parent folder and name qualify. The filter's description comes from DescriptionItem.
 * Overriding setCurrentDirectory keeps root equal to the folder actually shown.
 */
package com.brabeza.daterange;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Chooses the document to open: it lists the folders and the document files of the folder it shows
 */
public class FileBrowser extends JFileChooser {
    /**
     * The folder shown
     */
    File root;

    public FileBrowser(File directory) {
        super(directory);
        setFileFilter(new FileFilter() {
            final CanonicalFileFilter filter = new CanonicalFileFilter(FileBrowser.this);

            @Override
            public boolean accept(File f) {
                return filter.accept(f.getParentFile(), f.getName());
            }

            @Override
            public String getDescription() {
                return new DescriptionItem().getDescription();
            }
        });
    }

    @Override
    public void setCurrentDirectory(File dir) {
        super.setCurrentDirectory(dir);
        // Reads back the current directory rather than dir, because the chooser replaces a null or
        // unusable dir. JFileChooser's constructor calls this method too, so root is set before
        // the filter is installed.
        root = getCurrentDirectory();
    }
}
