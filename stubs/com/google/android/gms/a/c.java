/*
 * Stand-in for the analytics service: a(Context) gives the instance, a(boolean) sets its dry-run
 * mode, b() gives a tracker. Nothing is sent anywhere.
 */
package com.google.android.gms.a;

import android.content.Context;

public final class c {
  public static c a(final Context context) {
    return new c();
  }

  public void a(final boolean dryRun) {
  }

  public k b() {
    return new k();
  }
}
