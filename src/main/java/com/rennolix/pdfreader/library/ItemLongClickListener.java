/*
 * Shared long-press handler for grid cells: it forwards the view and its LibraryEntry tag to
 * itemListener when one is set, and always returns true, so the long press is consumed even with
 * no listener.
 */
package com.rennolix.pdfreader.library;

import android.view.View;

import com.rennolix.pdfreader.database.LibraryEntry;

final class ItemLongClickListener implements View.OnLongClickListener {
	
	final LibraryGridController controller;
	
	ItemLongClickListener(LibraryGridController controller) {
		super();
		
		this.controller = controller;
	}
	
	@Override
	public boolean onLongClick(View view) {
		if(controller.itemListener != null) {
			Object tag = view.getTag();
			if(tag instanceof LibraryEntry) {
				controller.itemListener.onItemLongClick(view, (LibraryEntry) tag);
			}
			
			return true;
		}
		
		return true;
	}

}
