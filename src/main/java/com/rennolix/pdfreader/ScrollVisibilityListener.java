/*
 * Hides the library's ad view when the scroll view is within 20 pixels of its end, and shows it
 * again otherwise.
 */
package com.rennolix.pdfreader;

import android.view.View;

import com.rennolix.pdfreader.view.ExtendedScrollView;
import com.rennolix.pdfreader.view.ScrollListener;

final class ScrollVisibilityListener implements ScrollListener {
    final MyLibraryActivity activity;
    final ExtendedScrollView scrollView;

    ScrollVisibilityListener(MyLibraryActivity mylibraryactivity, ExtendedScrollView extendedscrollview) {
        activity = mylibraryactivity;
        scrollView = extendedscrollview;
    }

    @Override
    public final void onScrolled() {
        // When the content fits inside the view, nothing changes and the ad keeps its last state.
        if (scrollView.getHeight() < scrollView.getChildAt(0).getHeight()) {
            // This measures the distance from the last child's bottom to the visible bottom. With
            // bottom 1500, height 800 and scrollY 690 the distance is 10, which hides the ad.
            if (scrollView.getChildAt(-1 + scrollView.getChildCount()).getBottom() - (scrollView.getHeight() + scrollView.getScrollY()) <= 20) {
                activity.adView.setVisibility(View.GONE);
            } else {
                activity.adView.setVisibility(View.VISIBLE);
            }
        }
    }
}
