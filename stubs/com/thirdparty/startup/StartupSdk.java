/*
 * Stand-in for the third-party start-up SDK that the splash screen initialises; it does nothing.
 */
package com.thirdparty.startup;

import android.content.Context;

public final class StartupSdk {
  public static void init(final Context context) {
  }
}
