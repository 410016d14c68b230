/*
 * Click listener for PdfNormalActivity that restarts the scheduled hiding of the controls while
 * the action bar is showing; with the bar hidden, a click does nothing.
 */
package com.rennolix.pdfreader;

import android.view.View;

final class ToggleBarClickListener implements View.OnClickListener {
    final PdfNormalActivity activity;

    ToggleBarClickListener(PdfNormalActivity pdfnormalactivity) {
        activity = pdfnormalactivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.getSupportActionBar().isShowing()) {
            activity.scheduleHideControls();
        }
    }
}
