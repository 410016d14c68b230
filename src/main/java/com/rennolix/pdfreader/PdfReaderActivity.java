/*
 * Full-screen PDF viewer, started with a file URI plus optional "render_id" and "render_page"
 * extras. onCreate wires the PDFReaderView, the arrow buttons and the dialogs, then opens the
 * document and finishes with a toast if opening fails. The action bar and page arrows are shown
 * together by setControlsVisible and hidden by HideControlsTask, which a main-thread handler posts
 * 3000 ms after the last interaction; menus cancel and restart that timer. Scale and night mode
 * are kept in the default shared preferences. Back, Up and mode switching all call returnResult,
 * so the caller receives the file, the id and the current page.
 */
package com.rennolix.pdfreader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rennolix.pdfreader.dialogs.BrightnessController;
import com.rennolix.pdfreader.dialogs.GotoPageDialog;
import com.rennolix.pdfreader.dialogs.OrientationController;
import com.rennolix.pdfreader.view.PDFReaderView;
import com.radaee.pdf.Global;

public class PdfReaderActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = PdfReaderActivity.class.getName();
    ViewGroup readerLayout;
    PDFReaderView pdfReaderView;

    private View leftArrow;
    private View rightArrow;
    /**
     * The handler is bound to the main looper, so hideControlsTask always runs on the UI thread,
     * where the views and action bar may be changed.
     */
    private Handler handler = new Handler(
            Looper.getMainLooper());
    /**
     * A single instance is kept so removeCallbacks in scheduleHideControls can find and cancel a
     * pending hide.
     */
    private Runnable hideControlsTask = new HideControlsTask(this);

    private BrightnessController settings;
    private GotoPageDialog gotoPageDialog;
    private OrientationController orientationHelper;

    /**
     * Arrows appear only where a move is possible. On page index 0 the left arrow stays gone; with
     * 10 pages, index 9 hides the right one.
     */
    void setControlsVisible(boolean visible) {
        if (visible) {
            leftArrow.setVisibility(pdfReaderView.getPage() > 0 ? View.VISIBLE
                    : View.GONE);
            rightArrow
                    .setVisibility(pdfReaderView.getPage() < pdfReaderView
                            .getPageCount() - 1 ? View.VISIBLE : View.GONE);
            getSupportActionBar().show();
        } else {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            getSupportActionBar().hide();
        }
    }

    /**
     * Sends back the URI and id the activity was started with, plus the current zero-based page.
     * Result code 1 marks a switch to the normal reader and RESULT_OK a plain exit; a missing id
     * is returned as 0.
     */
    private void returnResult(boolean resumeInNormalMode) {
        Intent intent = new Intent();
        intent.setData(getIntent().getData());
        intent.putExtra("render_id", getIntent().getIntExtra("render_id", 0));
        intent.putExtra("render_page", pdfReaderView.getPage());
        setResult(resumeInNormalMode ? 1 : RESULT_OK, intent);
    }

    /**
     * Removing the task first means repeated calls restart the 3000 ms countdown instead of
     * queueing several hides.
     */
    final void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3000);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the current page.
        returnResult(false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == leftArrow) {
            pdfReaderView.previousPage();
        } else if (v == rightArrow) {
            pdfReaderView.nextPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Global.Init(this);

        settings = new BrightnessController(this);
        orientationHelper = new OrientationController(this);
        gotoPageDialog = new GotoPageDialog(this);
        // The dialog reports the chosen one-based page to GotoPageListener, which moves the view.
        gotoPageDialog.listener = new GotoPageListener(
                this);

        readerLayout = (ViewGroup) findViewById(R.id.reader_layout);

        leftArrow = findViewById(R.id.reader_left_arrow);
        leftArrow.setOnClickListener(this);
        rightArrow = findViewById(R.id.reader_right_arrow);
        rightArrow.setOnClickListener(this);
        pdfReaderView = (PDFReaderView) findViewById(R.id.reader_pdfreader);
        pdfReaderView
                .setPdfReaderViewListener(new PdfReaderViewListener(this));

        // Page, scale and night mode are applied before the document is opened. When nothing was
        // saved, scale defaults to 2.0 and night mode to off.
        if (savedInstanceState == null) {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(this);
            pdfReaderView.setPage(getIntent().getIntExtra("render_page", 0));
            pdfReaderView.setScale(prefs.getFloat("render_scale", 2.0f));
            pdfReaderView.setNightMode(prefs
                    .getBoolean("render_nightmode", false));
            // Any nonzero result aborts. Codes -3 and -1 get their own messages, any other code is
            // shown as a number, and every branch finishes the activity.
            int result = pdfReaderView.open(getIntent().getData().getPath());
            if (result == -3) {
                Log.w(TAG, "Damaged pdf file.");
                Toast.makeText(this, "Cannot open document.\nDamaged pdf file.",
                        Toast.LENGTH_SHORT).show();
                finish();
            } else if (result == -1) {
                Log.w(TAG, "Please IMPORT from Free e-Book Reader first.");
                Toast.makeText(
                        this,
                        "Cannot open document.\nPlease IMPORT from Free e-Book Reader first.",
                        Toast.LENGTH_SHORT).show();
                finish();
            } else if (result != 0) {
                Log.w(TAG, "Cannot open document. Error Code: " + result);
                Toast.makeText(this,
                        "Cannot open document. Error Code: " + result,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // On recreation, only the orientation choice is restored here.
            orientationHelper.restoreState(savedInstanceState);
        }

        // The view counts pages from zero, so index 0 of 30 pages is titled "1 / 30".
        getSupportActionBar().setTitle(pdfReaderView.getPage() + 1 + " / " + pdfReaderView.getPageCount());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reader, menu);
        // The check mark and the night/day label are read only when the menu is built. That is why
        // the toggles below call supportInvalidateOptionsMenu.
        if (settings.keepScreenOn) {
            menu.findItem(R.id.action_keepscreenon).setChecked(true);
        }
        if (pdfReaderView.nightMode) {
            menu.findItem(R.id.action_nightmode).setTitle(
                    R.string.action_daylightmode);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // The view is closed and temporary files removed before super.onDestroy runs.
        pdfReaderView.close();
        Global.RemoveTmp();

        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The hide timer is cancelled so the action bar is not hidden while the menu is showing;
        // onPanelClosed starts it again.
        handler.removeCallbacks(hideControlsTask);
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu choice restarts the hide countdown, including choices passed on to the
        // superclass.
        scheduleHideControls();
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up sets the result first, then either rebuilds the parent task stack or
                // navigates up within the existing task.
                returnResult(false);
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
            case R.id.action_mode:
                // Switching mode closes the document and returns code 1.
                pdfReaderView.close();
                returnResult(true);

                if (getIntent().getIntExtra("render_id", 0) == 0) {// not opened from the library: start the normal reader directly
                    Intent i = new Intent(this, PdfNormalActivity.class);
                    i.setData(getIntent().getData());
                    i.putExtra("render_page", pdfReaderView.getPage());
                    startActivity(i);
                }
                finish();
                return true;
            case R.id.action_setorientation:
                orientationHelper.showDialog();
                return true;
            case R.id.action_brightness:
                settings.showDialog();
                return true;
            case R.id.action_keepscreenon:
                // Flips keep-screen-on and rebuilds the menu so its check mark matches the new
                // state.
                settings.setKeepScreenOn(!settings.keepScreenOn);
                supportInvalidateOptionsMenu();
                return true;
            case R.id.action_gotopage:
                gotoPageDialog.showDialog(pdfReaderView.getPageCount(),
                        pdfReaderView.getPage() + 1);
                return true;
            case R.id.action_incfont:
                // Each step adds 1 to the scale and saves it, so the default 2.0 becomes 3.0.
                pdfReaderView.setScale(pdfReaderView.getScale() + 1);
                PreferenceManager
                        .getDefaultSharedPreferences(this)
                        .edit()
                        .putFloat("render_scale", pdfReaderView.getScale())
                        .apply();
                return true;
            case R.id.action_decfont:
                // Decreasing works only while the scale is above 1. From 2.0, one step gives 1.0
                // and further steps change nothing.
                if (pdfReaderView.getScale() > 1) {
                    pdfReaderView.setScale(pdfReaderView.getScale() - 1);
                    PreferenceManager
                            .getDefaultSharedPreferences(this)
                            .edit()
                            .putFloat("render_scale",
                                    pdfReaderView.getScale()).apply();
                }
                return true;
            case R.id.action_nightmode:
                // After toggling, the menu is rebuilt for the new label and the choice is stored,
                // so the next onCreate starts in the same mode.
                pdfReaderView.setNightMode(!pdfReaderView.nightMode);
                supportInvalidateOptionsMenu();
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putBoolean("render_nightmode", pdfReaderView.nightMode)
                        .apply();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        scheduleHideControls();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Matches the background to the restored night-mode flag, using the same colours as
        // PdfReaderViewListener.onNightModeChanged.
        if (pdfReaderView.nightMode) {
            readerLayout.setBackgroundResource(android.R.color.black);
        } else {
            readerLayout.setBackgroundResource(android.R.color.white);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity comes to the front, the controls are shown and then hidden after
        // 3000 ms.
        setControlsVisible(true);
        scheduleHideControls();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Only the orientation controller's state is saved here.
        orientationHelper.saveState(state);
    }

}
