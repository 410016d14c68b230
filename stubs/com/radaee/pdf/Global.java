/*
 * Stand-in for the PDF engine's global state: Init and RemoveTmp have nothing to set up or clean,
 * and a locked bitmap is a copy of its pixels that invertBmp inverts and unlockBitmap writes back.
 */
package com.radaee.pdf;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public final class Global {
  private static final Map<Integer, int[]> locked = new HashMap<>();
  private static int lastHandle;

  public static void Init(final Context context) {
  }

  public static void RemoveTmp() {
  }

  public static synchronized int lockBitmap(final Bitmap bitmap) {
    final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    locked.put(++lastHandle, pixels);
    return lastHandle;
  }

  /** Inverts the colours of a locked bitmap, keeping its alpha. */
  public static synchronized void invertBmp(final int handle) {
    final int[] pixels = locked.get(handle);
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] ^= 0x00FFFFFF;
    }
  }

  public static synchronized void unlockBitmap(final Bitmap bitmap, final int handle) {
    bitmap.setPixels(locked.remove(handle), 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
        bitmap.getHeight());
  }
}
