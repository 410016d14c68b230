/*
 * Collects files accepted by FileFilters.pdfFilter from the root of external storage and from each
 * of its immediate subdirectories. Files whose paths already appear among the library entries are
 * left out, and the rest are listed for selection. The result defaults to RESULT_CANCELED;
 * accepting with a recorded selection inserts each checked file into LibraryDatabase and returns
 * RESULT_OK, which MyLibraryActivity uses to refresh its grid.
 */
package com.rennolix.pdfreader;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rennolix.pdfreader.database.LibraryDatabase;
import com.rennolix.pdfreader.dialogs.FileFilters;
import com.rennolix.pdfreader.library.ImportListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImportFilesActivity extends AppCompatActivity {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_import_files);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    final FileFilters filters = new FileFilters();

    final File exts = Environment.getExternalStorageDirectory();
    final List<File> files = new ArrayList<>();
    // Only directories one level below the storage root are searched; deeper folders are never
    // visited.
    final File[] possibleSubdirs = exts.listFiles(filters.directoryFilter);
    if (possibleSubdirs != null) {
      for (final File subdir: possibleSubdirs) {
        // listFiles returns null when a directory cannot be read, so such subdirectories are
        // skipped instead of failing.
        final File[] possibleBooks = subdir.listFiles(filters.pdfFilter);
        if (possibleBooks != null) {
          if (possibleBooks.length > 0) {
            Collections.addAll(files, possibleBooks);
          }
        }
      }
    }
    // Check for files in the external storage root directory
    final File[] possibleBooks = exts.listFiles(filters.pdfFilter);
    if (possibleBooks != null) {
      if (possibleBooks.length > 0) {
        Collections.addAll(files, possibleBooks);
      }
    }
    // Initialize file list
    final File[] all = files.toArray(new File[files.size()]);
    // Initialize array for files that are already in the library
    final LibraryDatabase db = new LibraryDatabase(this);
    db.openReadable();
    // The entries are read and the database is closed before the comparison, so the list is a
    // snapshot.
    final List existingLibraryEntries = db.getEntries();
    db.close();
    // Sort it
    Collections.sort(existingLibraryEntries,
        new ImportFileComparator(this));
    // Get files that are not in the library
    final List<File> nonMember = new ArrayList<>();
    // Each path is looked up by binary search, which relies on the list having been sorted just
    // above; a negative index means no entry matched, so the file is offered for import.
    for (final File file : all) {
      final int index = Collections.binarySearch(existingLibraryEntries,
                                                 file.getPath());
      if (index < 0) nonMember.add(file);
    }
    // Create list
    final ListView lv = (ListView) findViewById(R.id.import_list);
    final View emptyView = findViewById(android.R.id.empty);
    lv.setEmptyView(emptyView);
    final ListAdapter adapter = new ImportListAdapter(this,
                                                      nonMember);
    lv.setAdapter(adapter);
    // Leaving by back reports no change; only action_accept replaces this with RESULT_OK.
    setResult(RESULT_CANCELED);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.importfiles, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result;
    switch(item.getItemId()) {
      case android.R.id.home: {
        NavUtils.navigateUpFromSameTask(this);
        result = true;
        break;
      }
      case R.id.action_cancel:
        finish();
        result = true;
        break;
      case R.id.action_accept:
        final ListView lv = (ListView) findViewById(R.id.import_list);
        final SparseBooleanArray checked = lv.getCheckedItemPositions();
        // The checked array can keep false entries for rows that were unchecked, so its size only
        // decides whether the database is opened, and each row is still tested with get(i).
        if (checked.size() > 0) {
            final LibraryDatabase db = new LibraryDatabase(this);
            db.openWritable();
            final int len = lv.getCount();
            for (int i = 0; i < len; i++) {
              if (checked.get(i))
                db.insertEntry(
                    (File) lv.getItemAtPosition(i));
            }
            db.close();
            setResult(RESULT_OK);
        }
        finish();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }
}
