/*
 * Stand-in for the ad service's interstitial ad: it never loads, so isLoaded() is always false
 * and there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
  public InterstitialAd(final Context context) {
  }

  public void setAdUnitId(final String adUnitId) {
  }

  /** Loads the request: no ad is ever served. */
  public void loadAd(final AdRequest request) {
  }

  /** Whether an ad is loaded. */
  public boolean isLoaded() {
    return false;
  }

  /** Shows the ad if one is loaded. */
  public void show() {
  }
}
