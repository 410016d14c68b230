/*
 * Accepts names ending in .pdf, case-sensitive, so a.PDF is rejected.
 */
package com.rennolix.pdfreader.dialogs;

import java.io.File;
import java.io.FilenameFilter;

public final class PdfFilenameFilter implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String filename) {
		String extension = filename.substring(filename.lastIndexOf(".") + 1);
		return extension.equals("pdf");
	}

}
