/*
 * Stand-in for the ad service's banner view: an empty view that never loads an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
  public AdView(final Context context) {
    super(context);
  }

  public void setAdSize(final AdSize size) {
  }

  public void setAdUnitId(final String adUnitId) {
  }

  /** Loads the request: no ad is ever served. */
  public void loadAd(final AdRequest request) {
  }

  /** Destroys the banner. */
  public void destroy() {
  }
}
