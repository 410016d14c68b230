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
        boolean flag = false;
        if (menuitem.getItemId() == R.id.action_delete) {
            LibraryDatabase librarydatabase = new LibraryDatabase(activity);
            librarydatabase.openWritable();
            int ai[] = new int[activity.libraryTable.checkedItems.size()];
            for (int i = 0; i < activity.libraryTable.checkedItems.size(); i++) {
                ai[i] = activity.libraryTable.checkedItems.keyAt(i);
            }

            int j = ai.length;
            if (j > 0) {
                for (j--; j >= 0; j--) {
                    int k = ai[j];
                    librarydatabase.db.delete("entry", "_id = ?", new String[]{
                            Integer.toString(k)
                    });
                }

            }
            activity.libraryTable.setSelectionMode(false);
            if (ai.length > 0) {
                activity.libraryTable.showEntries(librarydatabase);
            }
            librarydatabase.close();
            actionmode.finish();
            flag = true;
        }
        return flag;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
        int i = activity.libraryTable.checkedItems.size();
        if (i > 0) {
            actionmode.setTitle(Integer.toString(i));
        } else {
            actionmode.setTitle(null);
        }
        return true;
    }
}
