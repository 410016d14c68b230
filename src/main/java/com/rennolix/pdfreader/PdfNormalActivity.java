/*
 * Displays a PDF from the intent's file URI in a vertically scrolling view and reports the reading
 * position back to the activity that started it. Results carry the launch URI, the render_id extra
 * and the current page, with RESULT_OK for a plain return and 1 for a request to reopen the same
 * document in PdfReaderActivity. A HideActionBarTask is posted 3 seconds after the bar is shown or
 * a menu item is used. Brightness, orientation lock, keep-screen-on and go-to-page are handled by
 * helper objects created in onCreate.
 */
package com.rennolix.pdfreader;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.rennolix.pdfreader.dialogs.BrightnessController;
import com.rennolix.pdfreader.dialogs.GotoPageDialog;
import com.rennolix.pdfreader.dialogs.OrientationController;
import com.rennolix.pdfreader.view.PDFNormalView;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdfex.PDFViewVert;

public class PdfNormalActivity extends AppCompatActivity {
  private BrightnessController screenSettings;
  private OrientationController orientationLock;
  private GotoPageDialog gotoPageDialog;
  /**
   * Handler on the thread that creates the activity, used only to delay hideControlsTask.
   */
  private Handler handler = new Handler();
  PDFNormalView readerView;
  private Runnable hideControlsTask = new HideActionBarTask(this);

  /**
   * The render_id is echoed from the launching intent, defaulting to 0, so the caller knows which
   * library entry to update.
   */
  private void returnReadingPosition(final boolean switchActivity) {
    final Intent result = new Intent();
    result.setData(this.getIntent().getData());
    result.putExtra("render_id",
                    this.getIntent().getIntExtra("render_id", 0));
    result.putExtra("render_page", readerView.getPage());
    // Result code 1 is what MyLibraryActivity reads as a request to switch to the other reader.
    setResult(switchActivity ? 1 : RESULT_OK, result);
  }

  /**
   * Removing the pending task first restarts the delay instead of queuing another run; calls at 0
   * s and 2 s give a single run at 5 s.
   */
  final void scheduleHideControls() {
    handler.removeCallbacks(hideControlsTask);
    handler.postDelayed(hideControlsTask, 3000);
  }

  @Override
  public void onBackPressed() {
    // The result is set before super.onBackPressed finishes the activity, so it is delivered with
    // the current page.
    returnReadingPosition(false);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_normal);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    Global.Init(this);

    screenSettings = new BrightnessController(this);
    orientationLock = new OrientationController(this);
    gotoPageDialog = new GotoPageDialog(this);
    // The listener holds this activity, so page jumps chosen in the dialog act on readerView.
    gotoPageDialog.listener = new NormalGotoPageListener(this);

    readerView = (PDFNormalView)
        findViewById(R.id.reader_pdfreader);
    // Open the document and attach a vertical view with a light gray background
    final String path = getIntent().getData().getPath();
    readerView.document = new Document();
    // Document.Open returns 0 on success; any other code is shown in a toast and the activity
    // finishes before a view is attached.
    final int result = readerView.document.Open(path, null);
    if (result != 0) {
      Toast.makeText(this, "Cannot open document. Error Code: " + result,
                     Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    readerView.pdfView = new PDFViewVert();
    readerView.pdfView.viewOpen(readerView.getContext(), readerView.document,
                                Color.LTGRAY, 4);
    readerView.setViewListener(readerView);
    readerView.setPdfReaderViewListener(
        new NormalReaderControlListener(this));
    readerView.setOnClickListener(new ToggleBarClickListener(this));

    // A fresh start takes the page from the render_page extra, defaulting to 0; after recreation
    // the saved page and orientation lock are restored instead.
    if (savedInstanceState == null) {
      readerView.setPage(
          getIntent().getIntExtra("render_page", 0));
    } else {
      readerView.setPage(
          savedInstanceState.getInt("page"));
      orientationLock.restoreState(savedInstanceState);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.normal, menu);
    // The checkbox mirrors the controller's keepScreenOn flag, so the menu matches the state after
    // recreation.
    if (screenSettings.keepScreenOn) {
      menu.findItem(R.id.action_keepscreenon).setChecked(true);
    }
    return true;
  }

  @Override
  protected void onDestroy() {
    // The reader view is closed before Global.RemoveTmp and before super.onDestroy.
    readerView.close();
    Global.RemoveTmp();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean handled = true;
    // Any menu action while the bar is visible restarts the 3 second hide delay.
    if (getSupportActionBar().isShowing()) {
      scheduleHideControls();
    }
    switch (item.getItemId()) {
      case android.R.id.home:
        returnReadingPosition(false);
        onSupportNavigateUp();
        break;
      case R.id.action_mode:
        readerView.close();
        returnReadingPosition(true);
        // With a render_id of 0 this activity starts PdfReaderActivity itself; otherwise it relies
        // on the caller acting on result code 1, as MyLibraryActivity does for request code 3.
        if (getIntent().getIntExtra("render_id", 0) == 0) {
          final Intent switchToReMode = new Intent(this,
                                                   PdfReaderActivity.class);
          switchToReMode.setData(getIntent().getData());
          switchToReMode.putExtra("render_page", readerView.getPage());
          startActivity(switchToReMode);
        }
        finish();
        break;
      case R.id.action_setorientation:
        orientationLock.showDialog();
        break;
      case R.id.action_brightness:
        screenSettings.showDialog();
        break;
      case R.id.action_keepscreenon:
        // The checkbox is toggled by hand, then its new state is passed to the controller.
        item.setChecked(!item.isChecked());
        screenSettings.setKeepScreenOn(item.isChecked());
        break;
      case R.id.action_gotopage:
        // The current page is passed one-based, so page index 0 is offered as page 1.
        gotoPageDialog.showDialog(readerView.getPageCount(),
                                  readerView.getPage() + 1);
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The bar is shown on every resume and then hidden again after the delay.
    getSupportActionBar().show();
    scheduleHideControls();
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    orientationLock.saveState(outState);
    // Stored under "page", the key onCreate reads when savedInstanceState is not null.
    outState.putInt("page", readerView.getPage());
  }
}
