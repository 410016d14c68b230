/*
 * Stand-in for the ad service's request builder; a() builds the request, which is the builder
 * itself.
 */
package com.google.android.gms.ads;

public final class c_2 {
  public c_2 a() {
    return this;
  }
}
