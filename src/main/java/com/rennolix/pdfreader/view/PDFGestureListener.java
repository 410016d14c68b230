/*
 * Turns touch gestures on a PDFReaderView into paging and vertical scrolling. A down stops any
 * fling and releases the edge glows, and returning true there keeps later scroll and fling events
 * coming. Horizontal flings change page. Vertical flings and drags move pageBounds.top only when
 * the current page is taller than the view, and pulls past either end feed the top or bottom glow.
 */
package com.rennolix.pdfreader.view;

import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rennolix.pdfreader.dialogs.AnimationCompat;

final class PDFGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final PDFReaderView view;

  PDFGestureListener(PDFReaderView paramPDFReaderView)
  {
    this.view = paramPDFReaderView;
  }

  @Override
  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    this.view.topEdge.onRelease();
    this.view.bottomEdge.onRelease();
    this.view.scroller.cancel();
    ViewCompat.postInvalidateOnAnimation(this.view);
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    boolean bool = true;
    this.view.scroller.cancel();
    // A page change needs more than 120 px of sideways travel and a horizontal speed over 200
    // px/s; swiping left goes forward.
    if ((e1.getX() - e2.getX() > 120.0F) && (Math.abs(velocityX) > 200.0F))
    {
      this.view.nextPage();
    }
    else if ((e2.getX() - e1.getX() > 120.0F) && (Math.abs(velocityX) > 200.0F))
    {
      this.view.previousPage();
    }
    else if ((this.view.pageStrip.getPageHeight(this.view.page == 0 ? 0 : 1) > this.view.pageBounds.height())
        && (((e1.getY() - e2.getY() > 120.0F) && (Math.abs(velocityY) > 200.0F))
        || ((e2.getY() - e1.getY() > 120.0F) && (Math.abs(velocityY) > 200.0F))))
    {
      // Vertical fling within a page taller than the view
      this.view.scroller.cancel();
      // Flings at half the gesture velocity. The range keeps top between the view height minus the
      // page height and 0; for example, a 2500 px page in a 1000 px view scrolls from -1500 to 0.
      int minTop = this.view.pageBounds.height() - (int)this.view.pageStrip.getPageHeight(this.view.page != 0 ? 1 : 0);
      AnimationCompat.IMPL.fling(this.view.scroller.animator, this.view.pageBounds.top, (int)(velocityY / 2.0F),
          this.view.pageBounds.width(), minTop);
      ViewCompat.postInvalidateOnAnimation(this.view);
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    boolean bool = false;
    float pageHeight = this.view.pageStrip.getPageHeight(this.view.page == 0 ? 0 : 1);
    // Pages shorter than the view don't scroll, and the method returns false for them.
    if (!(pageHeight < this.view.pageBounds.height()))
    {
      // A positive distance means the finger moved up, so the content moves up and top decreases.
      if (distanceY > 0.0F)
      {
        if (this.view.pageBounds.top + pageHeight > this.view.pageBounds.height())
        {
          this.view.pageBounds.offset(0, (int)-distanceY);
          // Overshooting the bottom pins the page's bottom edge to the view's bottom, for example
          // top = -1500 for a 2500 px page in a 1000 px view, and the drag feeds the bottom glow.
          if (this.view.pageBounds.top + pageHeight < this.view.pageBounds.height())
          {
            this.view.pageBounds.offsetTo(0, this.view.pageBounds.height() - (int)pageHeight);
            this.view.bottomEdge.onPull(-distanceY);
          }
        }
        else
        {
          this.view.pageBounds.offsetTo(0, this.view.pageBounds.height() - (int)pageHeight);
          this.view.bottomEdge.onPull(-distanceY);
        }
      }
      else if (this.view.pageBounds.top < 0)
      {
        // Dragging down moves top toward 0; crossing 0 clamps it there and pulls the top glow.
        this.view.pageBounds.offset(0, (int)-distanceY);
        if (this.view.pageBounds.top > 0)
        {
          this.view.pageBounds.offsetTo(0, 0);
          this.view.topEdge.onPull(distanceY);
        }
      }
      else
      {
        this.view.pageBounds.offsetTo(0, 0);
        this.view.topEdge.onPull(distanceY);
      }
      ViewCompat.postInvalidateOnAnimation(this.view);
      bool = true;
    }
    return bool;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    // The listener's return value decides whether the tap counts as handled.
    if (this.view.listener != null)
      return this.view.listener.onSingleTap();
    return super.onSingleTapUp(paramMotionEvent);
  }
}
