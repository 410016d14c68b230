package com.rennolix.pdfreader;

import com.rennolix.pdfreader.view.ReaderControlListener;

final class NormalReaderControlListener implements ReaderControlListener {
    final PdfNormalActivity activity;

    NormalReaderControlListener(PdfNormalActivity pdfnormalactivity) {
        activity = pdfnormalactivity;
    }

    @Override
    public final void onPageChanged(int page) {
        activity.d().b().a(page + 1 + " / " + activity.readerView.getPageCount());
    }

    @Override
    public final boolean onSingleTap() {
        if (activity.d().b().d()) {
            activity.d().b().c();
        } else {
            activity.d().b().b();
            activity.scheduleHideControls();
        }
        return true;
    }
}
