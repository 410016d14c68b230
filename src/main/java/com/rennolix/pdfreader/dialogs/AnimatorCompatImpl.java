/*
 * Defines scroller operations on an opaque Object handle, so callers can drive either a Scroller
 * or an OverScroller through one interface, with vertical flings only.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.Context;
import android.view.animation.Interpolator;

public abstract interface AnimatorCompatImpl
{
  public abstract boolean advanceScroll(Object paramObject);

  public abstract Object createScroller(Context paramContext, Interpolator paramInterpolator);

  public abstract void fling(Object paramObject, int startY, int velocityY, int maxX, int minY);

  public abstract int getCurrentY(Object paramObject);

  public abstract void stopScroll(Object paramObject);
}
