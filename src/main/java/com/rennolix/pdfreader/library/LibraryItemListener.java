/*
 * Callbacks the grid uses to report a tap or long press on a library entry.
 */
package com.rennolix.pdfreader.library;

import android.view.View;

import com.rennolix.pdfreader.database.LibraryEntry;

public interface LibraryItemListener {
	public void onItemClick(LibraryEntry entry);
	public void onItemLongClick(View view, LibraryEntry entry);
}
