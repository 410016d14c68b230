/*
 * Stand-in for the PDF engine's vertical view: the pages, each fitted to the view's width, stand
 * one below the other with a gap. A drag scrolls them and reports the page under the view's middle
 * when it changes; a tap reports onSingleTap. Pages in view are rendered through Page.RenderToBmp.
 */
package com.radaee.pdfex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;

public class PDFViewVert extends PDFView {
  private Document document;
  private PDFViewListener listener;
  private int backgroundColor;
  private int gap;
  private int touchSlop;
  private int width;
  private int height;
  private int[] tops = new int[0];
  private int[] heights = new int[0];
  private Bitmap[] bitmaps = new Bitmap[0];
  private int scrollY;
  private int page = -1;
  private float downY;
  private float lastY;
  private boolean dragged;

  @Override
  public void viewOpen(final Context context, final Document document, final int backgroundColor,
                       final int gap) {
    this.document = document;
    this.backgroundColor = backgroundColor;
    this.gap = gap;
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  @Override
  public void viewResize(final int width, final int height) {
    recycle();
    this.width = width;
    this.height = height;
    final int count = document.GetPageCount();
    tops = new int[count];
    heights = new int[count];
    bitmaps = new Bitmap[count];
    for (int i = 0, top = 0; i < count; i++) {
      tops[i] = top;
      heights[i] = Math.round(document.GetPageHeight(i) * width / document.GetPageWidth(i));
      top += heights[i] + gap;
    }
    scrollTo(page >= 0 && page < count ? tops[page] : scrollY);
  }

  @Override
  public void viewDraw(final Canvas canvas) {
    canvas.drawColor(backgroundColor);
    for (int i = 0; i < tops.length; i++) {
      final boolean visible = tops[i] < scrollY + height && tops[i] + heights[i] > scrollY;
      if (visible && bitmaps[i] == null) {
        bitmaps[i] = Bitmap.createBitmap(width, heights[i], Bitmap.Config.ARGB_8888);
        bitmaps[i].eraseColor(-1);
        final float scale = width / document.GetPageWidth(i);
        final Page pdfPage = document.GetPage(i);
        pdfPage.RenderToBmp(bitmaps[i], new Matrix(scale, -scale, 0, heights[i]));
        pdfPage.Close();
      } else if (!visible && bitmaps[i] != null) {
        bitmaps[i].recycle();
        bitmaps[i] = null;
      }
      if (visible) {
        canvas.drawBitmap(bitmaps[i], 0, tops[i] - scrollY, null);
      }
    }
  }

  @Override
  public void viewGotoPage(final int page) {
    if (page < 0 || page >= document.GetPageCount()) {
      return;
    }
    if (page < tops.length) {
      scrollTo(tops[page]);
    }
    setPage(page);
  }

  @Override
  public boolean viewTouchEvent(final MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = lastY = event.getY();
        dragged = false;
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragged || Math.abs(event.getY() - downY) > touchSlop) {
          dragged = true;
          scrollTo(scrollY + Math.round(lastY - event.getY()));
          lastY = event.getY();
          int top = 0;
          while (top < tops.length - 1 && tops[top + 1] <= scrollY + height / 2) {
            top++;
          }
          setPage(top);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (!dragged && listener != null) {
          listener.onSingleTap(event.getX(), event.getY());
        }
        break;
      default:
        break;
    }
    return true;
  }

  @Override
  public void viewSetViewListener(final PDFViewListener listener) {
    this.listener = listener;
  }

  @Override
  public void viewClose() {
    recycle();
    document = null;
  }

  private void recycle() {
    for (int i = 0; i < bitmaps.length; i++) {
      if (bitmaps[i] != null) {
        bitmaps[i].recycle();
        bitmaps[i] = null;
      }
    }
  }

  /** Scrolls to y, kept between the first page's top and the last page's bottom. */
  private void scrollTo(final int y) {
    if (tops.length > 0) {
      final int last = tops.length - 1;
      scrollY = Math.max(0, Math.min(y, tops[last] + heights[last] - height));
    }
    if (listener != null) {
      listener.onInvalidate();
    }
  }

  private void setPage(final int page) {
    if (page != this.page) {
      this.page = page;
      if (listener != null) {
        listener.onPageChanged(page);
      }
    }
  }
}
