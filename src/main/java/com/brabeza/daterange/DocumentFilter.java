/*
 * Decides whether a path lies under a folder and has the document extension. The folder's
 * canonical path, or its absolute path when that fails, is stored with a trailing separator, and
 * matches tests both the prefix and the extension.
 */
package com.brabeza.daterange;

import java.io.File;
import java.io.IOException;

/**
 * Accepts the canonical paths of document files inside a folder
 */
public class DocumentFilter {
    private final String root;
    private final BaseItem item = new DescriptionItem();

    public DocumentFilter(File folder) {
        String path;
        try {
            path = folder.getCanonicalPath();
        } catch (IOException e) {
            path = folder.getAbsolutePath();
        }
        // The trailing separator keeps a sibling such as /a/bc from matching the folder /a/b.
        root = path.endsWith(File.separator) ? path : path + File.separator;
    }

    public boolean matches(String path) {
        // The path is compared as given, so only a canonical path gets a reliable prefix test.
        return path.startsWith(root) && item.hasExtension(path);
    }
}
