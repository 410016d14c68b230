/*
 * Implements the same operations with OverScroller; each handle must be the OverScroller from
 * createScroller, and the class is left non-final because another implementation extends it.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

class AnimatorCompatGingerbreadImpl
  implements AnimatorCompatImpl
{
  @Override
  public final boolean advanceScroll(Object paramObject)
  {
    return ((OverScroller)paramObject).computeScrollOffset();
  }

  @Override
  public final Object createScroller(Context paramContext, Interpolator paramInterpolator)
  {
    // Without an interpolator the OverScroller uses its default.
    if (paramInterpolator != null)
      return new OverScroller(paramContext, paramInterpolator);
    return new OverScroller(paramContext);
  }

  /**
   * X stays at 0 because both its start and its velocity are 0, and Y is clamped between minY and
   * 0.
   */
  @Override
  public final void fling(Object paramObject, int startY, int velocityY, int maxX, int minY)
  {
    ((OverScroller)paramObject).fling(0, startY, 0, velocityY, 0, maxX, minY, 0);
  }

  @Override
  public final int getCurrentY(Object paramObject)
  {
    return ((OverScroller)paramObject).getCurrY();
  }

  @Override
  public final void stopScroll(Object paramObject)
  {
    ((OverScroller)paramObject).forceFinished(true);
  }
}
