/*
 * Robolectric tests for the book library that fill the library database, build the library and
 * import activities, click cells and menu items, and check the grid, the stored rows and the
 * started intents. The static helpers add, entries and cells are also used by ReaderTest. PDFs
 * with real text come from Pdfs.write under the external storage root, so thumbnails and page
 * names can be checked.
 */
package com.rennolix.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rennolix.pdfreader.database.LibraryDatabase;
import com.rennolix.pdfreader.database.LibraryEntry;
import com.rennolix.pdfreader.library.LibraryGridController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
  private final File root = Environment.getExternalStorageDirectory();

  /**
   * Inserts the files in the given order and fails the test on any false result. A file need not
   * exist on disk, since some names inserted here are never written.
   */
  static void add(File... files) throws InterruptedException {
    LibraryDatabase db = new LibraryDatabase(RuntimeEnvironment.getApplication());
    db.openWritable();
    for (File file : files) {
      assertTrue(db.insertEntry(file));
      Thread.sleep(2); // date_added orders the entries
    }
    db.close();
  }

  /**
   * Reads every entry through a fresh readable connection; the tests expect the newest entry at
   * index 0.
   */
  static List<LibraryEntry> entries() {
    LibraryDatabase db = new LibraryDatabase(RuntimeEnvironment.getApplication());
    db.openReadable();
    List<LibraryEntry> entries = db.getEntries();
    db.close();
    return entries;
  }

  /**
   * Walks the rows left to right and keeps only children tagged with a LibraryEntry, so filler
   * cells that pad a row are skipped.
   */
  static List<View> cells(Activity library) {
    List<View> cells = new ArrayList<>();
    TableLayout table = library.findViewById(R.id.library_table);
    for (int r = 0; r < table.getChildCount(); r++) {
      TableRow row = (TableRow) table.getChildAt(r);
      for (int c = 0; c < row.getChildCount(); c++) {
        if (row.getChildAt(c).getTag() instanceof LibraryEntry) {
          cells.add(row.getChildAt(c));
        }
      }
    }
    return cells;
  }

  /**
   * Joins the cell names with single spaces, for example "newer older gone"; trim drops the
   * trailing space.
   */
  private static String names(Activity library) {
    StringBuilder names = new StringBuilder();
    for (View cell : cells(library)) {
      names.append(((TextView) cell.findViewById(R.id.library_grid_item_name)).getText()).append(' ');
    }
    return names.toString().trim();
  }

  /**
   * Counts pixels that are not fully transparent and whose lowest byte, the blue channel, is below
   * 128. For example, opaque black 0xFF000000 counts, while opaque white or a transparent pixel
   * does not. The view must already be laid out, because createBitmap rejects a zero size.
   */
  private static int darkPixels(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    int dark = 0;
    for (int x = 0; x < bitmap.getWidth(); x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        int pixel = bitmap.getPixel(x, y);
        dark += (pixel >>> 24) > 0 && (pixel & 0xFF) < 128 ? 1 : 0;
      }
    }
    return dark;
  }

  @Test
  public void gridShowsEntriesNewestFirstWithFirstPageThumbnails() throws Exception {
    // gone.pdf is inserted first but never written, and newer.pdf is inserted last. Newest-first
    // order therefore puts newer in cell 0, where its many lines of black text should give dark
    // pixels, and gone in cell 2, which should give none.
    add(new File(root, "gone.pdf"), Pdfs.write(new File(root, "older.pdf"), "Older"),
        Pdfs.write(new File(root, "newer.pdf"), "NEWER BOOK\nWITH A LOT OF BLACK TEXT"));
    MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();

    assertEquals("newer older gone", names(library));
    TableLayout table = library.findViewById(R.id.library_table);
    // Three entries fit in one row of four children, so one child is a filler.
    assertEquals(1, table.getChildCount());
    assertEquals(4, ((TableRow) table.getChildAt(0)).getChildCount());
    assertEquals(View.GONE, library.findViewById(R.id.library_table_empty).getVisibility());
    assertTrue(darkPixels(cells(library).get(0).findViewById(R.id.library_grid_item_thumb)) > 0);
    assertEquals(0, darkPixels(cells(library).get(2).findViewById(R.id.library_grid_item_thumb)));
  }

  @Test
  public void columnsFollowScreenSizeAndOrientation() throws Exception {
    add(new File(root, "a.pdf"));
    // Each pair is a qualifier string and the expected column count: portrait goes from 3 on small
    // screens to 6 on xlarge, and normal landscape also gives 6.
    String[][] cases = {{"small-port", "3"}, {"normal-port", "4"}, {"large-port", "5"},
        {"xlarge-port", "6"}, {"normal-land", "6"}};
    for (String[] c : cases) {
      // A new table is filled for each case so the qualifiers set just above are in force. The
      // single entry still yields a first row of that many children, and the qualifier string is
      // the failure message.
      RuntimeEnvironment.setQualifiers(c[0]);
      TableLayout table = new TableLayout(RuntimeEnvironment.getApplication());
      LibraryDatabase db = new LibraryDatabase(RuntimeEnvironment.getApplication());
      db.openReadable();
      new LibraryGridController(RuntimeEnvironment.getApplication(), table).showEntries(db);
      db.close();
      assertEquals(c[0], Integer.parseInt(c[1]), ((TableRow) table.getChildAt(0)).getChildCount());
    }
  }

  @Test
  public void adBannerHidesWithin20PixelsOfTheListEnd() throws Exception {
    // Twenty-four entries with the same path make the table taller than its scroll view; the
    // insert must accept the repeated path.
    File[] books = new File[24];
    java.util.Arrays.fill(books, Pdfs.write(new File(root, "book.pdf"), "Book"));
    add(books);
    MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
    View scroll = library.findViewById(R.id.library_table_scroll);
    View table = library.findViewById(R.id.library_table);
    assertTrue(table.getHeight() > scroll.getHeight());

    // The largest scroll offset is the table height minus the scroll view height. Stopping 19
    // pixels above it should hide the banner, and 30 pixels above it should show the banner again.
    scroll.scrollTo(0, table.getHeight() - scroll.getHeight() - 19);
    assertEquals(View.GONE, library.adView.getVisibility());
    scroll.scrollTo(0, table.getHeight() - scroll.getHeight() - 30);
    assertEquals(View.VISIBLE, library.adView.getVisibility());
  }

  @Test
  public void importAddsTheCheckedPdfsAndTheLibraryReloads() throws Exception {
    // member.pdf is already in the library. Of the files written next, the import list must show
    // only top.pdf and books/inner.pdf, leaving out the member, the file two folders deep, the
    // .txt file and the upper-case .PDF name.
    add(Pdfs.write(new File(root, "member.pdf"), "Member"));
    Pdfs.write(new File(root, "top.pdf"), "Top");
    Pdfs.write(new File(root, "books/inner.pdf"), "Inner");
    Pdfs.write(new File(root, "books/deeper/deep.pdf"), "Deep");
    Pdfs.write(new File(root, "books/notes.txt"), "Not a pdf by name");
    Pdfs.write(new File(root, "books/UPPER.PDF"), "Upper case");
    ActivityController<MyLibraryActivity> controller =
        Robolectric.buildActivity(MyLibraryActivity.class).setup();
    MyLibraryActivity library = controller.get();

    // The import item starts the importer for a result with request code 1, and that same intent
    // builds the importer.
    shadowOf(library).clickMenuItem(R.id.action_import);
    ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
    assertEquals(1, started.requestCode);
    Intent intent = started.intent;
    ImportFilesActivity importer = Robolectric.buildActivity(ImportFilesActivity.class, intent).setup().get();
    ListView list = importer.findViewById(R.id.import_list);
    assertEquals(2, list.getCount());
    List<String> paths = new ArrayList<>();
    // Each row's path ends with a slash, its shown name and .pdf, so the name is the file name
    // without its extension.
    for (int i = 0; i < list.getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      paths.add(((TextView) row.findViewById(R.id.import_list_item_path)).getText().toString());
      String name = ((TextView) row.findViewById(R.id.import_list_item_name)).getText().toString();
      assertTrue(paths.get(i).endsWith("/" + name + ".pdf"));
    }
    assertTrue(paths.contains(new File(root, "top.pdf").getPath()));
    assertTrue(paths.contains(new File(root, "books/inner.pdf").getPath()));

    list.setItemChecked(paths.indexOf(new File(root, "books/inner.pdf").getPath()), true);
    shadowOf(importer).clickMenuItem(R.id.action_accept);
    assertTrue(importer.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());

    // Delivering RESULT_OK with null data should reload the grid with inner, the newest entry,
    // before member.
    shadowOf(library).receiveResult(intent, Activity.RESULT_OK, null);
    assertEquals("inner member", names(library));
  }

  @Test
  public void importCancelAddsNothingAndUpReturnsToTheLibrary() throws Exception {
    // With only top.pdf written, row 0 is top.pdf; checking it and then cancelling must still give
    // RESULT_CANCELED. Accepting with nothing checked must also give RESULT_CANCELED and add
    // nothing.
    Pdfs.write(new File(root, "top.pdf"), "Top");
    ImportFilesActivity importer = Robolectric.buildActivity(ImportFilesActivity.class).setup().get();
    ListView list = importer.findViewById(R.id.import_list);
    list.setItemChecked(0, true);
    shadowOf(importer).clickMenuItem(R.id.action_cancel);
    assertTrue(importer.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());

    importer = Robolectric.buildActivity(ImportFilesActivity.class).setup().get();
    shadowOf(importer).clickMenuItem(R.id.action_accept);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());
    assertTrue(entries().isEmpty());

    importer = Robolectric.buildActivity(ImportFilesActivity.class).setup().get();
    shadowOf(importer).clickMenuItem(android.R.id.home);
    assertEquals(MyLibraryActivity.class.getName(),
        NavUtils.getParentActivityIntent(importer).getComponent().getClassName());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());

    add(new File(root, "top.pdf"), new File(root, "other.pdf")); // two entries get sorted
    importer = Robolectric.buildActivity(ImportFilesActivity.class).setup().get();
    // top.pdf is now in the library, so nothing is left to import; the list is empty and the
    // platform empty view shows.
    assertEquals(0, ((ListView) importer.findViewById(R.id.import_list)).getCount());
    assertEquals(View.VISIBLE, importer.findViewById(android.R.id.empty).getVisibility());
  }

  @Test
  public void editOrLongPressSelectsAndDeleteRemovesTheCheckedEntries() throws Exception {
    // The newest-first cells are three, two, one, and their checkboxes stay hidden until selection
    // starts.
    add(Pdfs.write(new File(root, "one.pdf"), "One"), Pdfs.write(new File(root, "two.pdf"), "Two"),
        Pdfs.write(new File(root, "three.pdf"), "Three"));
    MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
    List<View> cells = cells(library);
    CheckBox box = cells.get(0).findViewById(R.id.library_grid_item_checkbox);
    assertEquals(View.GONE, box.getVisibility());

    // In selection, a click toggles a cell instead of opening it, and the action mode title shows
    // the checked count, which drops from 2 to 1 when cell 2 is clicked again.
    shadowOf(library).clickMenuItem(R.id.action_edit);
    assertEquals(View.VISIBLE, box.getVisibility());
    cells.get(0).performClick();
    cells.get(2).performClick();
    assertEquals("2", library.actionMode.getTitle());
    assertTrue(box.isChecked());
    cells.get(2).performClick();
    assertEquals("1", library.actionMode.getTitle());
    // Delete removes the checked cell 0, which is three, and ends the mode; the grid is rebuilt,
    // so the cells are read again.
    library.actionModeCallback.onActionItemClicked(library.actionMode,
        new RoboMenuItem(R.id.action_delete));
    assertNull(library.actionMode);
    assertEquals("two one", names(library));
    assertEquals(2, entries().size());

    cells = cells(library);
    // A long press also starts selection with that cell checked. Unchecking the only checked cell
    // leaves a null title rather than 0. Finishing the mode hides and clears cell 0's checkbox, so
    // a later click opens the reader and deletes nothing.
    cells.get(1).performLongClick();
    assertEquals("1", library.actionMode.getTitle());
    cells.get(1).performClick();
    assertNull(library.actionMode.getTitle());
    cells.get(0).performClick();
    library.actionMode.finish();
    assertNull(library.actionMode);
    box = cells.get(0).findViewById(R.id.library_grid_item_checkbox);
    assertEquals(View.GONE, box.getVisibility());
    assertFalse(box.isChecked());
    cells.get(0).performClick();
    assertEquals(PdfReaderActivity.class.getName(),
        shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    assertEquals(2, entries().size());
  }

  @Test
  public void aTapOpensTheBookAndThePageReachedIsStoredForTheNextOpen() throws Exception {
    File book = Pdfs.write(new File(root, "novel.pdf"), "Chapter one", "Chapter two", "Chapter three");
    add(book);
    MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
    LibraryEntry entry = entries().get(0);

    cells(library).get(0).performClick();
    // A tap starts the reader for a result with request code 2, the file URI as data, the entry id
    // in render_id and page 0 in render_page.
    ShadowActivity.IntentForResult started = shadowOf(library).getNextStartedActivityForResult();
    assertEquals(2, started.requestCode);
    assertEquals(PdfReaderActivity.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(Uri.fromFile(book), started.intent.getData());
    assertEquals(entry.id, started.intent.getIntExtra("render_id", -1));
    assertEquals(0, started.intent.getIntExtra("render_page", -1));

    PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, started.intent).setup().get();
    // Two page turns reach page index 2, and back returns it. The library must store that page in
    // the entry and send it as render_page on the next tap.
    reader.findViewById(R.id.reader_right_arrow).performClick();
    reader.findViewById(R.id.reader_right_arrow).performClick();
    reader.onBackPressed();
    shadowOf(library).receiveResult(started.intent, shadowOf(reader).getResultCode(),
        shadowOf(reader).getResultIntent());
    assertEquals(2, entries().get(0).page);

    cells(library).get(0).performClick();
    assertEquals(2, shadowOf(library).getNextStartedActivityForResult().intent.getIntExtra("render_page", -1));
  }

  @Test
  public void databaseInsertsUpdatesThePageOnlyAndUpgradesFromVersion2() throws Exception {
    // A version 2 database with one row is written first, so opening LibraryDatabase must upgrade
    // it and keep that row, "kept" with page 4.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
        RuntimeEnvironment.getApplication().getDatabasePath("jarbullpdf.db"), null);
    old.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY autoincrement, name TEXT, path TEXT, page INTEGER);");
    old.execSQL("INSERT INTO entry (name, path, page) VALUES ('kept', '/sdcard/kept.pdf', 4);");
    old.setVersion(2);
    old.close();

    // The name drops only the last .pdf, so inner dots stay; the new entry comes before the older
    // row.
    add(new File(root, "my.own.book.pdf"));
    List<LibraryEntry> entries = entries();
    assertEquals("my.own.book", entries.get(0).name);
    assertEquals(new File(root, "my.own.book.pdf").getPath(), entries.get(0).path);
    assertEquals(0, entries.get(0).page);
    assertEquals("kept", entries.get(1).name);
    assertEquals(4, entries.get(1).page);

    LibraryDatabase db = new LibraryDatabase(RuntimeEnvironment.getApplication());
    db.openWritable();
    // A null name must leave the name unchanged, and a page of -1 must leave the page unchanged;
    // other values are written. An id with no row, such as 999, returns false.
    assertTrue(db.updateEntry(new LibraryEntry(entries.get(1).id, null, null, 9)));
    assertTrue(db.updateEntry(new LibraryEntry(entries.get(0).id, "renamed", null, -1)));
    assertFalse(db.updateEntry(new LibraryEntry(999, null, null, 1)));
    db.close();
    entries = entries();
    assertEquals("renamed", entries.get(0).name);
    assertEquals(0, entries.get(0).page);
    assertEquals("kept", entries.get(1).name);
    assertEquals(9, entries.get(1).page);
  }
}
