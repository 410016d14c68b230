/*
 * Forwards the page chosen in the go-to-page dialog to the reader view of PdfNormalActivity.
 */
package com.rennolix.pdfreader;

import com.rennolix.pdfreader.dialogs.PageSelectListener;

final class NormalGotoPageListener implements PageSelectListener {
    final PdfNormalActivity activity;

    NormalGotoPageListener(PdfNormalActivity pdfnormalactivity) {
        activity = pdfnormalactivity;
    }

    @Override
    public final void onPageSelected(int page) {
        // Converts the one-based dialog page to the zero-based view index, so page 1 becomes 0.
        activity.readerView.setPage(page - 1);
    }
}
