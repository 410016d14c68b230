/*
 * Shows the library grid from LibraryDatabase and routes the results of the import screen and both
 * reader screens back into it. Request code 1 is the import screen, 2 is PdfReaderActivity and 3
 * is PdfNormalActivity. A reader that returns result code 1 asks to switch modes, and this
 * activity reopens the same document in the other reader with the same render_id and page. The
 * grid controller reads from an open database, so every refresh opens a LibraryDatabase, shows the
 * entries and then closes it, in that order.
 */
package com.rennolix.pdfreader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rennolix.pdfreader.database.LibraryDatabase;
import com.rennolix.pdfreader.database.LibraryEntry;
import com.rennolix.pdfreader.library.LibraryGridController;
import com.rennolix.pdfreader.view.ExtendedScrollView;
import com.radaee.pdf.Global;

public class MyLibraryActivity extends AppCompatActivity {

  LibraryGridController libraryTable;
  AdView adView;
  InterstitialAd interstitialAd;
  ActionMode actionMode;
  /**
   * Created once with this activity and handed to startSupportActionMode each time edit mode
   * begins.
   */
  ActionMode.Callback actionModeCallback = new ContextualActionCallback(this);

  /**
   * Opens the database read-only just long enough for the grid to load the entries.
   */
  private void refreshLibrary() {
    final LibraryDatabase db = new LibraryDatabase(this);
    db.openReadable();
    libraryTable.showEntries(db);
    db.close();
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode,
                                  final Intent data) {
    switch (requestCode) {
      case 1:
        // The import screen returns RESULT_OK only when it inserted files, so cancelled imports
        // skip the reload.
        if (resultCode == RESULT_OK) {
          refreshLibrary();
        }
        break;
      case 2:
        if (resultCode == RESULT_OK) {
          // A render_id of 0 or less updates nothing; for example render_id 5 with render_page 12
          // sets entry 5's last read page to 12 and redraws the grid.
          final int rendererId = data.getIntExtra("render_id", 0);
          if (rendererId > 0) {
            final LibraryDatabase db = new LibraryDatabase(this);
            db.openWritable();
            // Only the id and the page are supplied; path and name are passed as null.
            final LibraryEntry updated = new LibraryEntry(
                rendererId, /* id */
                null, /* filePath */
                null, /* fileName */
                data.getIntExtra("render_page", 0)); /* lastReadPage */
            db.updateEntry(updated);
            // The grid is redrawn from the same writable connection before it is closed, so it
            // shows the updated page.
            libraryTable.showEntries(db);
            db.close();
          }
        } else if (resultCode == 1) {
          final Intent pdfNormal = new Intent(this,
                                              PdfNormalActivity.class);
          pdfNormal.setData(data.getData());
          pdfNormal.putExtra("render_id", data.getIntExtra("render_id", 0));
          pdfNormal.putExtra("render_page", data.getIntExtra("render_page", 0));
          startActivityForResult(pdfNormal, 3);
        }
        break;
      case 3:
        // Same position update as request code 2, for results from PdfNormalActivity.
        if (resultCode == RESULT_OK) {
          final int rendererId = data.getIntExtra("render_id", 0);
          if (rendererId > 0) {
            final LibraryDatabase db = new LibraryDatabase(this);
            db.openWritable();
            final LibraryEntry updated = new LibraryEntry(
                rendererId, /* id */
                null, /* filePath */
                null, /* fileName */
                data.getIntExtra("render_page", 0)); /* lastReadPage */
            db.updateEntry(updated);
            libraryTable.showEntries(db);
            db.close();
          }
        } else if (resultCode == 1) {
          final Intent pdfReaderActivity = new Intent(this,
                                                      PdfReaderActivity.class);
          pdfReaderActivity.setData(data.getData());
          pdfReaderActivity.putExtra("render_id",
                                     data.getIntExtra("render_id", 0));
          pdfReaderActivity.putExtra("render_page",
                                     data.getIntExtra("render_page", 0));
          startActivityForResult(pdfReaderActivity, 2);
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_library);
    // The PDF library's Global is initialised before the grid is built and filled.
    Global.Init(this);

    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    interstitialAd.loadAd(new AdRequest.Builder().build());

    // Backend for library
    final TableLayout libraryTableList = (TableLayout) findViewById(
        R.id.library_table);
    libraryTable = new LibraryGridController(this, libraryTableList);
    // The empty view and item listener are set before the first refreshLibrary call below.
    libraryTable.emptyView = findViewById(R.id.library_table_empty);
    libraryTable.itemListener = new LibraryItemClickListener(this);

    // Pagination for library
    final ExtendedScrollView scrollView = (ExtendedScrollView) findViewById(
        R.id.library_table_scroll);
    // The listener gets both this activity and the scroll view it watches.
    scrollView.setOnScrollListener(new ScrollVisibilityListener(this, scrollView));
    refreshLibrary();

    // Enable ads
    final RelativeLayout container = (RelativeLayout)
        findViewById(R.id.library_main_container);
    final RelativeLayout.LayoutParams adViewLayout =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // The banner is pinned to the bottom of the main container at full width.
    adViewLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    adView = new AdView(this);
    // The view is attached to the container first, then given its size and unit id and asked to
    // load.
    container.addView(adView, adViewLayout);
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    adView.loadAd(new AdRequest.Builder().build());
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.mylibrary, menu);
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // adView is only null if onCreate stopped before creating it.
    if (adView != null) {
      adView.destroy();
    }
    // The grid controller is asked to recycle its thumbnails after the banner is destroyed.
    libraryTable.recycleThumbs();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem menuItem) {
    final boolean handled;
    switch (menuItem.getItemId()) {
      case R.id.action_import:
        final Intent importActivity = new Intent(this,
                                                 ImportFilesActivity.class);
        // The result arrives as request code 1 and triggers a refresh on RESULT_OK.
        startActivityForResult(importActivity, 1);
        handled = true;
        break;
      case R.id.action_edit:
        // The grid enters selection mode before the contextual action mode starts, and the
        // returned mode is kept in actionMode.
        libraryTable.setSelectionMode(true);
        actionMode = startSupportActionMode(actionModeCallback);
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(menuItem);
        break;
    }
    return handled;
  }
}
