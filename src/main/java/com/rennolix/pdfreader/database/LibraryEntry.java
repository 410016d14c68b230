/*
 * Holds one library row (id, display name, file path, last page) and the grid view last built for
 * it; compareTo casts its argument to String and orders by path.
 */
package com.rennolix.pdfreader.database;

import android.view.View;

public final class LibraryEntry implements Comparable {

	public int id;

	public String name;

	public String path;

	public int page;
	
	public View view;

	public LibraryEntry(int id, String name, String path, int page) {
		super();
		this.id = id;
		this.name = name;
		this.path = path;
		this.page = page;
	}

	@Override
	public final int compareTo(Object other) {
		String otherPath = (String) other;
		return this.path.compareTo(otherPath);
	}
}
