/*
 * Stand-in for the ad service's banner sizes; g is the smart banner the library asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
  public static final AdSize g = new AdSize();
}
