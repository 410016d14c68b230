/*
 * Lists candidate files for import, each row showing a PDF thumbnail, the file name without
 * extension and the full path. When a row view is recycled, the thumbnail opened for its previous
 * file is closed through the view's tag before the new file is opened.
 */
package com.rennolix.pdfreader.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolix.pdfreader.R;
import com.rennolix.pdfreader.view.PDFThumbView;

import java.io.File;
import java.util.List;

public final class ImportListAdapter extends ArrayAdapter {

	private LayoutInflater inflater;

	public ImportListAdapter(Context context, List entries) {
		super(context, R.layout.import_list_item, entries);

		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		PDFThumbView thumb;

		if (view == null) {
			view = inflater.inflate(R.layout.import_list_item, parent, false);
		} else {
			// The tag is set at the end of each bind, so any recycled view carries the thumb it
			// opened last.
			thumb = (PDFThumbView) view.getTag();
			thumb.close();
		}

		File file = (File) getItem(position);
		thumb = (PDFThumbView) view.findViewById(R.id.import_list_item_thumb);
		thumb.open(file.getPath());

		String name = file.getName();
		int index = name.lastIndexOf(".");
		// The index > 0 test leaves names with the dot first, such as .pdf, and names with no dot
		// unchanged.
		if (index > 0) {
			name = name.substring(0, index);
		}

		TextView nameTextView = (TextView) view
				.findViewById(R.id.import_list_item_name);
		nameTextView.setText(name);

		TextView pathTextView = (TextView) view
				.findViewById(R.id.import_list_item_path);
		pathTextView.setText(file.getPath());

		view.setTag(thumb);

		return view;
	}

}
