/*
 * Runnable that hides the page arrows and action bar of PdfReaderActivity; scheduleHideControls
 * posts it 3000 ms ahead.
 */
package com.rennolix.pdfreader;

final class HideControlsTask implements Runnable {
    final PdfReaderActivity activity;

    HideControlsTask(PdfReaderActivity pdfreaderactivity) {
        activity = pdfreaderactivity;
    }

    @Override
    public final void run() {
        activity.setControlsVisible(false);
    }
}
