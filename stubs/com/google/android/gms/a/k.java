/*
 * Stand-in for the analytics tracker: a(boolean) turns exception reporting on or off; it reports
 * nothing.
 */
package com.google.android.gms.a;

public final class k {
  public void a(final boolean enabled) {
  }
}
