/*
 * Bundles one directory filter and one PDF-name filter so callers can share both instances.
 */
package com.rennolix.pdfreader.dialogs;

public final class FileFilters {

	/**
	 * Folder file filter
	 */
	public DirectoryFilter directoryFilter;

	/**
	 * PDF filename filter
	 */
	public PdfFilenameFilter pdfFilter;

	public FileFilters() {
		this.directoryFilter = new DirectoryFilter();
		this.pdfFilter = new PdfFilenameFilter();
	}
}
