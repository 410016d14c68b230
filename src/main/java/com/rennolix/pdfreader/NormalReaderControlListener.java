/*
 * Reacts to reader events in PdfNormalActivity. It keeps the action bar title at "page / count"
 * and toggles the bar on single taps.
 */
package com.rennolix.pdfreader;

import com.rennolix.pdfreader.view.ReaderControlListener;

final class NormalReaderControlListener implements ReaderControlListener {
    final PdfNormalActivity activity;

    NormalReaderControlListener(PdfNormalActivity pdfnormalactivity) {
        activity = pdfnormalactivity;
    }

    @Override
    public final void onPageChanged(int page) {
        // The view reports a zero-based page, so index 0 of 12 pages shows "1 / 12".
        activity.getSupportActionBar().setTitle(page + 1 + " / " + activity.readerView.getPageCount());
    }

    @Override
    public final boolean onSingleTap() {
        if (activity.getSupportActionBar().isShowing()) {
            activity.getSupportActionBar().hide();
        } else {
            activity.getSupportActionBar().show();
            // Showing the bar also asks the activity to hide it again later; both branches return
            // true.
            activity.scheduleHideControls();
        }
        return true;
    }
}
