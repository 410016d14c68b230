/*
 * Receives events from the PDF view of PdfReaderActivity. It updates the "page / count" title,
 * refreshes the arrows on page changes, swaps the background for night mode and toggles the
 * controls on a single tap.
 */
package com.rennolix.pdfreader;

import com.rennolix.pdfreader.view.PdfViewListener;

final class PdfReaderViewListener implements PdfViewListener {
    final PdfReaderActivity activity;

    PdfReaderViewListener(PdfReaderActivity pdfreaderactivity) {
        activity = pdfreaderactivity;
    }

    @Override
    public final void onPageChanged(int page) {
        activity.getSupportActionBar().setTitle(page + 1 + " / " + activity.pdfReaderView.getPageCount());

        // Only while the controls are visible are the arrows recomputed for the new page and the
        // hide countdown restarted; hidden controls stay hidden.
        if (activity.getSupportActionBar().isShowing()) {
            activity.setControlsVisible(true);
            activity.scheduleHideControls();
        }
    }

    @Override
    public final void onNightModeChanged() {
        if (activity.pdfReaderView.nightMode) {
            activity.readerLayout
                    .setBackgroundResource(android.R.color.black);
        } else {
            activity.readerLayout
                    .setBackgroundResource(android.R.color.white);
        }
    }

    @Override
    public final boolean onSingleTap() {
        if (activity.getSupportActionBar().isShowing()) {
            activity.setControlsVisible(false);
        } else {
            activity.setControlsVisible(true);
            // Showing the controls schedules their hiding after 3000 ms; both branches return
            // true.
            activity.scheduleHideControls();
        }
        return true;
    }
}
