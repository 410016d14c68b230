/*
 * ScrollView that notifies one optional ScrollListener after each change of its scroll position;
 * the listener gets no offsets and has to read the position from the view.
 */
package com.rennolix.pdfreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ExtendedScrollView extends ScrollView
{
  private ScrollListener scrollListener;

  public ExtendedScrollView(Context paramContext)
  {
    super(paramContext);
  }

  public ExtendedScrollView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public ExtendedScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt)
  {
    super.onScrollChanged(l, t, oldl, oldt);
    // Runs after super, so the new scroll position is already applied when the listener is called.
    if (this.scrollListener != null)
      this.scrollListener.onScrolled();
  }

  /**
   * Replaces any earlier listener; passing null stops notifications.
   */
  public void setOnScrollListener(ScrollListener paramScrollListener)
  {
    this.scrollListener = paramScrollListener;
  }
}
