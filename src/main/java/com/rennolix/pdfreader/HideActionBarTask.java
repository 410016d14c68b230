/*
 * Runnable that, when run, hides the support action bar of the PdfNormalActivity it was built
 * with.
 */
package com.rennolix.pdfreader;

final class HideActionBarTask implements Runnable {
    final PdfNormalActivity activity;

    HideActionBarTask(PdfNormalActivity pdfnormalactivity) {
        activity = pdfnormalactivity;
    }

    @Override
    public final void run() {
        activity.getSupportActionBar().hide();
    }
}
