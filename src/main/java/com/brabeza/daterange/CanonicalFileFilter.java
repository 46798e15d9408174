/*
 * Filters a file browser's listing: directories always pass, and other files pass only when their
 * canonical path matches App's filter for the owner's root.
 */
package com.brabeza.daterange;

import java.io.File;
import java.io.FilenameFilter;

import com.brabeza.spv.App;

class CanonicalFileFilter implements FilenameFilter {
	final FileBrowser owner;

	CanonicalFileFilter(FileBrowser that) {
		this.owner = that;
	}

	public boolean accept(File dir, String name) {
		final File f = new File(dir, name);
		if (f.isDirectory()) {
			return true;
		}

		final String path;
		try {
			path = f.getCanonicalPath();
		}
		catch (Exception e) {
			// Any failure resolving the canonical path rejects the file.
			return false;
		}

		return App.getFilter(owner.root).matches(path);
	}
}
