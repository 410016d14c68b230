/*
 * Shared click handler for grid cells: it forwards a tap to the controller's itemListener when one
 * is set and the cell's tag is a LibraryEntry.
 */
package com.rennolix.pdfreader.library;

import android.view.View;

import com.rennolix.pdfreader.database.LibraryEntry;

final class ItemClickListener implements View.OnClickListener {
	
	final LibraryGridController controller;
	
	ItemClickListener(LibraryGridController controller) {
		super();
		
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		if(controller.itemListener != null) {
			Object tag = view.getTag();
			if(tag instanceof LibraryEntry) {
				controller.itemListener.onItemClick((LibraryEntry) tag);
			}
		}
	}

}
