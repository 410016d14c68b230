/*
 * Forwards the page chosen in the go-to-page dialog to the PDF view of PdfReaderActivity.
 */
package com.rennolix.pdfreader;

import com.rennolix.pdfreader.dialogs.PageSelectListener;

final class GotoPageListener implements PageSelectListener {
    final PdfReaderActivity activity;

    GotoPageListener(PdfReaderActivity pdfreaderactivity) {
        activity = pdfreaderactivity;
    }

    @Override
    public final void onPageSelected(int page) {
        // The dialog counts pages from 1 and the view from 0, so choosing page 5 sets index 4.
        activity.pdfReaderView.setPage(page - 1);
    }
}
