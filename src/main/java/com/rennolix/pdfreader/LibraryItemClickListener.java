/*
 * Handles taps and long presses on library entries. Outside selection mode, a tap opens the entry
 * in PdfReaderActivity and a long press enters selection mode with that entry checked. Inside
 * selection mode, a tap toggles the entry and updates the count in the action mode title. Whether
 * a mode is active is read from the activity's actionMode field, which ContextualActionCallback
 * clears when the mode ends.
 */
package com.rennolix.pdfreader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.rennolix.pdfreader.database.LibraryEntry;
import com.rennolix.pdfreader.library.LibraryItemListener;

import java.io.File;

final class LibraryItemClickListener implements LibraryItemListener {
    final MyLibraryActivity activity;

    LibraryItemClickListener(MyLibraryActivity mylibraryactivity) {
        activity = mylibraryactivity;
    }

    @Override
    public final void onItemLongClick(View view, LibraryEntry entry) {
        // A long press while a mode is active does nothing, so only one action mode is started at
        // a time.
        if (activity.actionMode == null) {
            boolean newCheckedState = true;
            activity.libraryTable.setSelectionMode(true);
            activity.libraryTable.setItemChecked(entry.id, newCheckedState);
            CheckBox checkBox = (CheckBox) view
                    .findViewById(R.id.library_grid_item_checkbox);
            if (checkBox != null) {
                checkBox.setChecked(newCheckedState);
            }
            // Storing the started mode here is what turns later taps into toggles.
            activity.actionMode = activity
                    .startSupportActionMode(activity.actionModeCallback);
        }
    }

    @Override
    public final void onItemClick(LibraryEntry entry) {
        if (activity.actionMode == null) {
            Intent intent = new Intent(activity,
                    PdfReaderActivity.class);
            intent.setData(Uri.fromFile(new File(entry.path)));
            // The entry's id and saved page travel with the intent so the reader opens at that
            // page. Request code 2 tags the result the reader sends back.
            intent.putExtra("render_id", entry.id);
            intent.putExtra("render_page", entry.page);
            activity.startActivityForResult(intent, 2);
            // The interstitial is shown only if it has already loaded; nothing waits for it.
            if (activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            }
        } else {
            int count = 0;
            boolean newCheckedState = false;
            // checkedItems.get returns false for an id that was never set, so the first tap on an
            // entry checks it.
            newCheckedState = !activity.libraryTable.checkedItems
                    .get(entry.id);
            activity.libraryTable.setItemChecked(entry.id,
                    newCheckedState);
            CheckBox checkBox = (CheckBox) entry.view
                    .findViewById(R.id.library_grid_item_checkbox);
            checkBox.setChecked(newCheckedState);
            count = activity.libraryTable.checkedItems
                    .size();
            // As in onPrepareActionMode, a count of zero clears the title.
            if (count > 0) {
                activity.actionMode
                        .setTitle(Integer.toString(count));
            } else {
                activity.actionMode.setTitle(null);
            }
        }
    }
}
