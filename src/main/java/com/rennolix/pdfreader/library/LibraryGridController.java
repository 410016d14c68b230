/*
 * Builds the library grid as a TableLayout of rows, one cell per LibraryEntry from the database
 * plus blank cells padding the last row, and tracks the selected entries by entry id. Each refresh
 * through showEntries removes the previous rows, closes their thumbnails and rebuilds from the
 * database, so the check box and thumb lists hold only the current cells. Taps and long presses go
 * through two shared listeners to itemListener, and setSelectionMode shows or hides the check box
 * in each cell.
 */
package com.rennolix.pdfreader.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rennolix.pdfreader.R;
import com.rennolix.pdfreader.database.LibraryDatabase;
import com.rennolix.pdfreader.database.LibraryEntry;
import com.rennolix.pdfreader.view.PDFThumbView;

import java.util.ArrayList;
import java.util.List;

public final class LibraryGridController {

	private Context context;

	private TableLayout table;

	private ItemClickListener clickListener;

	private ItemLongClickListener longClickListener;

	public LibraryItemListener itemListener;

	/**
	 * Currently visible {@link PDFThumbView} items held in a list so they can
	 * be recycled later.
	 */
	private List thumbViews;

	/**
	 * List of check boxes shown in selection mode. Items are added to this list
	 * so their appearance can be adjusted when {@link #setSelectionMode(boolean)}
	 * is called.
	 */
	private List checkBoxes;

	/**
	 * Currently selected items
	 */
	public SparseBooleanArray checkedItems;

	/**
	 * View showed when DB is empty
	 */
	public View emptyView;

	/**
	 * Number of columns in the grid
	 */
	private int columnCount = 4;
	
	/**
	 * Selection mode
	 */
	private boolean selectionMode = false;

	public LibraryGridController(Context context, TableLayout table) {
		this.context = context;
		this.table = table;

		clickListener = new ItemClickListener(this);
		longClickListener = new ItemLongClickListener(this);
		thumbViews = new ArrayList();
		checkBoxes = new ArrayList();
		checkedItems = new SparseBooleanArray();
		
		// Columns follow screen size: small 3, normal 4, large 5, xlarge 6, and any other size
		// keeps the default 4; landscape adds 2, so a normal screen turned sideways gets 6.
		Configuration config = context.getResources().getConfiguration();
	
		int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			columnCount = 3;
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			columnCount = 4;
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			columnCount = 5;
		} else if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			columnCount = 6;
		}
		 
		// Add two extra columns if device is in landscape mode
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			columnCount += 2;
		}
	}

	/**
	 * Recycles all thumb items to free up their resources
	 */
	public final void recycleThumbs() {
		for (Object object : thumbViews) {
			PDFThumbView thumb = (PDFThumbView) object;
			thumb.close();
		}

		thumbViews.clear();
	}
	
	/**
	 * Only checked ids are stored, so checkedItems.size() is the number of selected entries.
	 */
	public final void setItemChecked(int id, boolean isChecked) {
		if(isChecked) {
			checkedItems.put(id, true);
		} else {
			checkedItems.delete(id);
		}
	}
	
	public final void showEntries(LibraryDatabase db) {
		table.removeAllViews();
		checkBoxes.clear();
		
		recycleThumbs();
		
		// The database must already be open, as getEntries throws otherwise.
		List entries = db.getEntries();

		if (entries.isEmpty()) {
			
			if(emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
			
			table.setVisibility(View.GONE);
		} else {
			
			if(emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			
			table.setVisibility(View.VISIBLE);
	
			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(4);
	
			LayoutInflater inflater = LayoutInflater.from(context);
			
			// Example: 10 entries and 4 columns give rows starting at 0, 4 and 8, the last row
			// holding 2 entries and 2 blank cells.
			for (int i = 0; i < entries.size(); i += columnCount) {
				TableRow row = new TableRow(context);
				row.setLayoutParams(layoutParams);
	
				for (int j = 0; j < columnCount; j++) {
					View view = inflater
							.inflate(R.layout.library_grid_item, row, false);
	
					// Cells past the end stay blank, with no tag or listeners, so every row keeps
					// the same column count.
					if ((i + j) < entries.size()) {
						
						LibraryEntry entry = (LibraryEntry) entries.get(i + j);
	
						// Mark item as checked if its id exists in the SparseBooleanArray
						if (view instanceof Checkable) {
							// Selection survives a refresh because showEntries does not clear
							// checkedItems.
							boolean checked = checkedItems.get(entry.id);
							((Checkable) view).setChecked(checked);
							
							CheckBox checkBox = (CheckBox) view.findViewById(R.id.library_grid_item_checkbox);
							checkBox.setChecked(checked);
							checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
							
							checkBoxes.add(checkBox);
						}
						
						PDFThumbView thumb = (PDFThumbView) view.findViewById(R.id.library_grid_item_thumb);
						thumb.open(entry.path);
	
						thumbViews.add(thumb);
						
						TextView nameTextView = (TextView) view.findViewById(R.id.library_grid_item_name);
						nameTextView.setText(entry.name);
	
						view.setTag(entry);
						view.setOnClickListener(clickListener);
						view.setOnLongClickListener(longClickListener);
						
						// The link is on the entry object from this refresh, since getEntries
						// builds new objects each time.
						entry.view = view;
					}
	
					row.addView(view);
				}
	
				table.addView(row);
			}
		}

		table.requestLayout();
	}

	/**
	 * Leaving selection mode unchecks every box and clears all selections; entering it keeps
	 * earlier selections.
	 */
	public final void setSelectionMode(boolean mode) {
		selectionMode = mode;
		
		for(Object object : checkBoxes) {
			CheckBox checkBox = (CheckBox) object;
			checkBox.setVisibility(mode ? View.VISIBLE : View.GONE);
			if(mode == false) {
				checkBox.setChecked(false);
			}
		}
		
		if(!mode) {
			checkedItems.clear();
		}
	}
}
