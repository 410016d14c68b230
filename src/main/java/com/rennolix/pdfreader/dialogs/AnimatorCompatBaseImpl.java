/*
 * Implements the scroller operations with android.widget.Scroller; every handle passed in must be
 * the Scroller that createScroller made here, or the cast fails with ClassCastException.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

final class AnimatorCompatBaseImpl
  implements AnimatorCompatImpl
{
  @Override
  public final boolean advanceScroll(Object paramObject)
  {
    return ((Scroller)paramObject).computeScrollOffset();
  }

  @Override
  public final Object createScroller(Context paramContext, Interpolator paramInterpolator)
  {
    // A null interpolator falls back to the Scroller's default one.
    if (paramInterpolator != null)
      return new Scroller(paramContext, paramInterpolator);
    return new Scroller(paramContext);
  }

  /**
   * Maps to fling(startX 0, startY, velocityX 0, velocityY, minX 0, maxX, minY, maxY 0), so the Y
   * position stays within minY and 0.
   */
  @Override
  public final void fling(Object paramObject, int startY, int velocityY, int maxX, int minY)
  {
    ((Scroller)paramObject).fling(0, startY, 0, velocityY, 0, maxX, minY, 0);
  }

  @Override
  public final int getCurrentY(Object paramObject)
  {
    return ((Scroller)paramObject).getCurrY();
  }

  @Override
  public final void stopScroll(Object paramObject)
  {
    ((Scroller)paramObject).forceFinished(true);
  }
}
