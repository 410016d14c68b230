/*
 * Robolectric tests for the two readers, PdfReaderActivity and PdfNormalActivity, which open a
 * three-page book through ACTION_VIEW intents carrying render_id and render_page. They tap arrows,
 * send synthetic touch gestures, and click menu items and dialog buttons. They then check titles,
 * visibility, window flags, preferences, results and started intents. Some tests go through
 * MyLibraryActivity with LibraryTest's helpers to follow the request codes and results passed
 * between the library and the readers.
 */
package com.rennolix.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
  private final File root = Environment.getExternalStorageDirectory();

  /**
   * The pages are a one-line first page, a middle page of 60 lines and a one-line last page. At
   * 14-point leading the 60 lines need 840 points, more than the height of an A6 page.
   */
  private File book() throws Exception {
    StringBuilder tall = new StringBuilder();
    for (int i = 0; i < 60; i++) {
      tall.append("Line ").append(i).append(" of the tall page\n");
    }
    return Pdfs.write(new File(root, "book.pdf"), "Short first page", tall.toString(), "Last page");
  }

  /**
   * The page in render_page is zero-based, as the titles show: page 1 gives "2 / 3".
   */
  private static Intent open(File file, int id, int page) {
    return new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).putExtra("render_id", id)
        .putExtra("render_page", page);
  }

  private static String title(AppCompatActivity activity) {
    return activity.getSupportActionBar().getTitle().toString();
  }

  /** A gesture through the given x, y points: down at the first, up at the last. */
  static void touch(View view, float... points) {
    ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // a moment between gestures
    long now = SystemClock.uptimeMillis();
    // Points are read as x, y pairs: the first pair is DOWN, the last pair is UP, and any pair
    // between is MOVE, each 5 ms per float index later. For example, 100, 200, 100, 200 is a tap,
    // and six floats give DOWN at now, MOVE at now + 10 and UP at now + 20.
    for (int i = 0; i < points.length; i += 2) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN
          : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      view.dispatchTouchEvent(MotionEvent.obtain(now, now + 5 * i, action, points[i], points[i + 1], 0));
    }
    ShadowLooper.idleMainLooper(); // the frame that lays the action bar out
  }

  private static boolean visible(Activity activity, int id) {
    return activity.findViewById(id).getVisibility() == View.VISIBLE;
  }

  @Test
  public void reflowReaderTurnsPagesAndTogglesItsControls() throws Exception {
    PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, open(book(), 0, 0)).setup().get();
    assertEquals("1 / 3", title(reader));
    Canvas canvas = new Canvas();
    // The view is redrawn into a fresh 320 by 470 bitmap every 100 ms, up to 50 times, until the
    // shadow canvas records an erase, which is taken as the sign that the tile is ready.
    for (int i = 0; i < 50 && !shadowOf(canvas).getDescription().contains("erased"); i++) {
      Thread.sleep(100); // until the short first page's tile is drawn
      reader.pdfReaderView.draw(canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }
    assertEquals(0, shadowOf(canvas).getTextHistoryCount()); // no "Loading..." left
    // On the first page only the right arrow shows; on the last page only the left arrow shows.
    assertFalse(visible(reader, R.id.reader_left_arrow));
    assertTrue(visible(reader, R.id.reader_right_arrow));

    reader.findViewById(R.id.reader_right_arrow).performClick();
    assertEquals("2 / 3", title(reader));
    assertTrue(visible(reader, R.id.reader_left_arrow));
    // A swipe from right to left goes to the next page and a swipe from left to right goes back,
    // as the arrows do.
    touch(reader.pdfReaderView, 250, 200, 150, 200, 50, 200);
    assertEquals("3 / 3", title(reader));
    assertFalse(visible(reader, R.id.reader_right_arrow));
    touch(reader.pdfReaderView, 50, 200, 150, 200, 250, 200);
    assertEquals("2 / 3", title(reader));
    reader.findViewById(R.id.reader_left_arrow).performClick();
    assertEquals("1 / 3", title(reader));

    int height = reader.pdfReaderView.getHeight();
    // A tap hides the action bar and arrows without changing the view's height. A second tap shows
    // them, and they hide again by themselves after 3 seconds.
    touch(reader.pdfReaderView, 100, 200, 100, 200);
    assertFalse(reader.getSupportActionBar().isShowing());
    assertFalse(visible(reader, R.id.reader_right_arrow));
    assertEquals(height, reader.pdfReaderView.getHeight());
    touch(reader.pdfReaderView, 100, 200, 100, 200);
    assertTrue(reader.getSupportActionBar().isShowing());
    assertTrue(visible(reader, R.id.reader_right_arrow));
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertFalse(reader.getSupportActionBar().isShowing());
    assertFalse(visible(reader, R.id.reader_right_arrow));
  }

  @Test
  public void unreadableFilesGiveTheirToastAndClose() throws Exception {
    File damaged = new File(root, "damaged.pdf");
    try (FileOutputStream out = new FileOutputStream(damaged)) {
      out.write("not a pdf at all".getBytes());
    }
    PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, open(damaged, 0, 0)).setup().get();
    // Text that is not a PDF gives the damaged-file toast and closes the reader. A path that was
    // never written gives a toast mentioning IMPORT. The page view reports the damaged file with
    // error code -3.
    assertEquals("Cannot open document.\nDamaged pdf file.", ShadowToast.getTextOfLatestToast());
    assertTrue(reader.isFinishing());

    reader = Robolectric.buildActivity(PdfReaderActivity.class, open(new File(root, "gone.pdf"), 0, 0)).setup().get();
    assertTrue(ShadowToast.getTextOfLatestToast().contains("IMPORT"));
    assertTrue(reader.isFinishing());

    PdfNormalActivity normal = Robolectric.buildActivity(PdfNormalActivity.class, open(damaged, 0, 0)).setup().get();
    assertEquals("Cannot open document. Error Code: -3", ShadowToast.getTextOfLatestToast());
    assertTrue(normal.isFinishing());
  }

  private static AlertDialog dialog(Activity activity, int menuItem) {
    shadowOf(activity).clickMenuItem(menuItem);
    return (AlertDialog) ShadowAlertDialog.getLatestDialog();
  }

  private static Menu menu(Activity activity) {
    Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    return menu;
  }

  @Test
  public void menuGoesToAPageSizesTextSwitchesNightModeAndKeepsTheScreenOn() throws Exception {
    File book = book();
    PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, open(book, 0, 0)).setup().get();
    AlertDialog goTo = dialog(reader, R.id.action_gotopage);
    NumberPicker picker = goTo.findViewById(R.id.dlg_page);
    // The picker counts pages from 1, so its maximum is 3, and value 3 selects the last page.
    assertEquals(3, picker.getMaxValue());
    picker.setValue(3);
    goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("3 / 3", title(reader));

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(reader);
    // One increase stores a render_scale of 3, and three decreases end at 1 in both the view and
    // the preference.
    shadowOf(reader).clickMenuItem(R.id.action_incfont);
    assertEquals(3f, prefs.getFloat("render_scale", 0), 0);
    for (int i = 0; i < 3; i++) {
      shadowOf(reader).clickMenuItem(R.id.action_decfont);
    }
    assertEquals(1f, reader.pdfReaderView.getScale(), 0);
    assertEquals(1f, prefs.getFloat("render_scale", 0), 0);

    // Night mode is stored, turns the background black and renames the menu item to Daylight mode.
    // Keep-screen-on sets the window flag and checks its menu item.
    shadowOf(reader).clickMenuItem(R.id.action_nightmode);
    assertTrue(prefs.getBoolean("render_nightmode", false));
    assertEquals(Color.BLACK, ((ColorDrawable) reader.findViewById(R.id.reader_layout).getBackground()).getColor());
    assertEquals("Daylight mode", menu(reader).findItem(R.id.action_nightmode).getTitle());

    shadowOf(reader).clickMenuItem(R.id.action_keepscreenon);
    assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    assertTrue(menu(reader).findItem(R.id.action_keepscreenon).isChecked());

    // A second reader on the same book reads these preferences back: scale 1, night mode and the
    // keep-screen-on flag.
    PdfReaderActivity next = Robolectric.buildActivity(PdfReaderActivity.class, open(book, 0, 0)).setup().get();
    assertEquals(1f, next.pdfReaderView.getScale(), 0);
    assertTrue(next.pdfReaderView.nightMode);
    assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
  }

  @Test
  public void brightnessPreviewsLiveKeepsOnOkAndRestoresOnCancel() throws Exception {
    PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, open(book(), 0, 0)).setup().get();
    AlertDialog dialog = dialog(reader, R.id.action_brightness);
    CheckBox system = dialog.findViewById(R.id.brightness_checkbox);
    SeekBar seekBar = dialog.findViewById(R.id.brightness_seekbar);
    // Following the system brightness is the default and disables the seek bar. Unchecking it
    // previews at once, first at 127/255.
    assertTrue(system.isChecked());
    assertFalse(seekBar.isEnabled());
    system.setChecked(false);
    assertEquals(127 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);
    // As asserted, progress 254 gives brightness 255/255 = 1, and progress 49 is stored as 50 and
    // applied as 50/255, about 0.196.
    seekBar.setProgress(254);
    assertEquals(1f, reader.getWindow().getAttributes().screenBrightness, 0.001);
    // Cancel undoes the preview; -1 leaves the window brightness to the system.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(-1f, reader.getWindow().getAttributes().screenBrightness, 0);

    dialog = dialog(reader, R.id.action_brightness);
    ((CheckBox) dialog.findViewById(R.id.brightness_checkbox)).setChecked(false);
    ((SeekBar) dialog.findViewById(R.id.brightness_seekbar)).setProgress(49);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(reader);
    assertFalse(prefs.getBoolean("brightness_usesystem", true));
    assertEquals(50, prefs.getInt("brightness_value", 0));
    // Cancelling an untouched dialog restores the saved 50/255 rather than -1.
    dialog = dialog(reader, R.id.action_brightness);
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(50 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001);
  }

  @Test
  public void pageNightModeAndOrientationChoiceSurviveRecreation() throws Exception {
    // Auto-rotation is turned on before the reader opens, and the orientation dialog then starts
    // with item 0 checked.
    Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.System.ACCELEROMETER_ROTATION, 1);
    Intent intent = open(book(), 0, 1);
    ActivityController<PdfReaderActivity> controller = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup();
    PdfReaderActivity reader = controller.get();
    AlertDialog orientation = dialog(reader, R.id.action_setorientation);
    assertEquals("Orientation", shadowOf(orientation).getTitle());
    assertEquals(0, orientation.getListView().getCheckedItemPosition());
    // Item 1 requests portrait orientation. Night mode and a larger scale are set next, so all
    // three can be checked after recreation.
    shadowOf(orientation).clickOnItem(1);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
    shadowOf(reader).clickMenuItem(R.id.action_nightmode);
    shadowOf(reader).clickMenuItem(R.id.action_incfont);

    Bundle state = new Bundle();
    // The saved state goes through a Parcel and back, so everything in it must survive parcelling.
    controller.pause().saveInstanceState(state);
    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    state = parcel.readBundle(getClass().getClassLoader());
    controller.resume(); // back without being recreated: the document is still open
    // After the state is saved, the page moves to 3 / 3 and the preferences are cleared. The
    // recreated reader still shows 2 / 3, night mode and scale 3, so these come from the saved
    // state.
    reader.findViewById(R.id.reader_right_arrow).performClick();
    assertEquals("3 / 3", title(reader));
    PreferenceManager.getDefaultSharedPreferences(reader).edit().clear().commit();

    PdfReaderActivity again = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup(state).get();
    assertEquals("2 / 3", title(again));
    assertTrue(again.pdfReaderView.nightMode);
    assertEquals(3f, again.pdfReaderView.getScale(), 0);
    assertEquals(Color.BLACK, ((ColorDrawable) again.findViewById(R.id.reader_layout).getBackground()).getColor());
    orientation = dialog(again, R.id.action_setorientation);
    // Configuration.ORIENTATION_PORTRAIT has the value 1, which matches the item clicked earlier.
    assertEquals(Configuration.ORIENTATION_PORTRAIT, orientation.getListView().getCheckedItemPosition());
  }

  @Test
  public void pageViewOpensAtItsPageFollowsDragsTogglesTheBarAndReturnsThePage() throws Exception {
    PdfNormalActivity normal = Robolectric.buildActivity(PdfNormalActivity.class, open(book(), 4, 1)).setup().get();
    View view = normal.findViewById(R.id.reader_pdfreader);
    assertEquals("2 / 3", title(normal));
    // Dragging up from y 560 to y 0 scrolls the page view from page 2 into page 3; the last point
    // is repeated, so the UP follows a MOVE there.
    touch(view, 100, 560, 100, 400, 100, 200, 100, 0, 100, 0);
    assertEquals("3 / 3", title(normal));

    int height = view.getHeight();
    touch(view, 100, 200, 100, 200);
    assertFalse(normal.getSupportActionBar().isShowing());
    assertEquals(height, view.getHeight());
    touch(view, 100, 200, 100, 200);
    assertTrue(normal.getSupportActionBar().isShowing());
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    assertFalse(normal.getSupportActionBar().isShowing());

    shadowOf(normal).clickMenuItem(R.id.action_keepscreenon);
    assertTrue((normal.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    // Picker value 1 selects page index 0. Back returns that index as render_page with RESULT_OK,
    // together with the render_id 4 the view was opened with.
    AlertDialog goTo = dialog(normal, R.id.action_gotopage);
    ((NumberPicker) goTo.findViewById(R.id.dlg_page)).setValue(1);
    goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("1 / 3", title(normal));

    normal.onBackPressed();
    assertEquals(Activity.RESULT_OK, shadowOf(normal).getResultCode());
    assertEquals(0, shadowOf(normal).getResultIntent().getIntExtra("render_page", -1));
    assertEquals(4, shadowOf(normal).getResultIntent().getIntExtra("render_id", -1));
  }

  @Test
  public void modeSwitchGoesThroughTheLibraryOrStartsTheOtherReaderItself() throws Exception {
    File book = book();
    // Opened from the library, a mode switch finishes with result code 1 and starts nothing
    // itself. The library then starts the other reader with the page reached, using request code 3
    // for the page view or 2 for the reflow reader.
    LibraryTest.add(book);
    MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
    LibraryTest.cells(library).get(0).performClick();
    Intent toReader = shadowOf(library).getNextStartedActivity();
    PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, toReader).setup().get();
    reader.findViewById(R.id.reader_right_arrow).performClick();
    shadowOf(reader).clickMenuItem(R.id.action_mode);
    assertTrue(reader.isFinishing());
    assertEquals(1, shadowOf(reader).getResultCode());
    assertEquals(null, shadowOf(reader).getNextStartedActivity());

    shadowOf(library).receiveResult(toReader, 1, shadowOf(reader).getResultIntent());
    ShadowActivity.IntentForResult toNormal = shadowOf(library).getNextStartedActivityForResult();
    assertEquals(3, toNormal.requestCode);
    assertEquals(PdfNormalActivity.class.getName(), toNormal.intent.getComponent().getClassName());
    PdfNormalActivity normal = Robolectric.buildActivity(PdfNormalActivity.class, toNormal.intent).setup().get();
    assertEquals("2 / 3", title(normal));
    shadowOf(normal).clickMenuItem(R.id.action_mode);
    shadowOf(library).receiveResult(toNormal.intent, 1, shadowOf(normal).getResultIntent());
    ShadowActivity.IntentForResult back = shadowOf(library).getNextStartedActivityForResult();
    assertEquals(2, back.requestCode);
    assertEquals(1, back.intent.getIntExtra("render_page", -1));
    normal.onBackPressed();
    // Back from the page view with RESULT_OK stores page index 1 in the library entry.
    shadowOf(library).receiveResult(toNormal.intent, Activity.RESULT_OK, shadowOf(normal).getResultIntent());
    assertEquals(1, LibraryTest.entries().get(0).page);

    // A reader built directly with id 0, not from the library, starts the other reader itself and
    // passes its current page, here index 2.
    reader = Robolectric.buildActivity(PdfReaderActivity.class, open(book, 0, 0)).setup().get();
    reader.findViewById(R.id.reader_right_arrow).performClick();
    reader.findViewById(R.id.reader_right_arrow).performClick();
    shadowOf(reader).clickMenuItem(R.id.action_mode);
    Intent started = shadowOf(reader).getNextStartedActivity();
    assertEquals(PdfNormalActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(2, started.getIntExtra("render_page", -1));
    normal = Robolectric.buildActivity(PdfNormalActivity.class, started).setup().get();
    // Dragging down from y 0 to y 560 scrolls back from page 3 to page 2, so switching back passes
    // page index 1 and finishes the page view.
    touch(normal.findViewById(R.id.reader_pdfreader), 100, 0, 100, 200, 100, 400, 100, 560, 100, 560);
    assertEquals("2 / 3", title(normal));
    shadowOf(normal).clickMenuItem(R.id.action_mode);
    started = shadowOf(normal).getNextStartedActivity();
    assertEquals(PdfReaderActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(1, started.getIntExtra("render_page", -1));
    assertTrue(normal.isFinishing());
  }

  @Test
  public void aPdfFromAnotherAppOpensInTheReaderWhoseUpLeadsToTheLibrary() throws Exception {
    // A view intent with the application/pdf type resolves to the reflow reader, which opens at
    // page 1 with no render extras. Up leads to the library and finishes with RESULT_OK.
    Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(book()), "application/pdf");
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
    assertEquals(PdfReaderActivity.class.getName(), info.activityInfo.name);
    PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();
    assertEquals("1 / 3", title(reader));
    assertEquals(MyLibraryActivity.class.getName(),
        NavUtils.getParentActivityIntent(reader).getComponent().getClassName());
    shadowOf(reader).clickMenuItem(android.R.id.home);
    assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
  }
}
