/*
 * Stand-in for the ad service's interstitial ad: it never loads, so a.a() is always false and
 * there is nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
  public final State a = new State();

  public InterstitialAd(final Context context) {
  }

  public void a(final String adUnitId) {
  }

  /** Loads the request: no ad is ever served. */
  public void a(final c_2 request) {
  }

  /** Shows the ad if one is loaded. */
  public void a() {
  }

  public static final class State {
    /** Whether an ad is loaded. */
    public boolean a() {
      return false;
    }
  }
}
