/*
 * Drives the library's multi-select action mode. It inflates the contextual menu and shows the
 * number of checked entries as the title. It deletes the checked entries from the library database
 * and leaves selection mode when the mode ends. It reads and writes the activity's actionMode and
 * libraryTable fields, which LibraryItemClickListener also uses to decide whether a tap opens or
 * toggles an entry.
 */
package com.rennolix.pdfreader;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.rennolix.pdfreader.database.LibraryDatabase;

final class ContextualActionCallback implements ActionMode.Callback {
    final MyLibraryActivity activity;

    ContextualActionCallback(MyLibraryActivity mylibraryactivity) {
        activity = mylibraryactivity;
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionmode) {
        // Selection mode is switched off only while the activity still holds a mode. Clearing the
        // field afterwards lets the next long press start a new mode.
        if (activity.actionMode != null) {
            activity.libraryTable.setSelectionMode(false);
        }
        activity.actionMode = null;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
        actionmode.getMenuInflater().inflate(R.menu.mylibrary_contextual, menu);
        return true;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
        boolean handled = false;
        if (menuitem.getItemId() == R.id.action_delete) {
            LibraryDatabase librarydatabase = new LibraryDatabase(activity);
            librarydatabase.openWritable();
            // The ids are copied out of checkedItems before any row is deleted. With checked keys
            // 3 and 7, the loop below deletes 7 first, then 3, each through a parameterised where
            // clause.
            int ids[] = new int[activity.libraryTable.checkedItems.size()];
            for (int i = 0; i < activity.libraryTable.checkedItems.size(); i++) {
                ids[i] = activity.libraryTable.checkedItems.keyAt(i);
            }

            int n = ids.length;
            if (n > 0) {
                for (n--; n >= 0; n--) {
                    int id = ids[n];
                    librarydatabase.db.delete("entry", "_id = ?", new String[]{
                            Integer.toString(id)
                    });
                }

            }
            activity.libraryTable.setSelectionMode(false);
            // The table is reloaded only when at least one row was deleted. Calling finish then
            // ends the mode, which runs onDestroyActionMode.
            if (ids.length > 0) {
                activity.libraryTable.showEntries(librarydatabase);
            }
            librarydatabase.close();
            actionmode.finish();
            handled = true;
        }
        return handled;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
        int i = activity.libraryTable.checkedItems.size();
        // A count of zero clears the title instead of showing "0".
        if (i > 0) {
            actionmode.setTitle(Integer.toString(i));
        } else {
            actionmode.setTitle(null);
        }
        return true;
    }
}
