/*
 * File filter that accepts only entries that are directories.
 */
package com.rennolix.pdfreader.dialogs;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}

}
