/*
 * Stand-in for the PDF engine's document view: what a view of pages does, and the listener it
 * reports to. PDFViewVert lays the pages out vertically.
 */
package com.radaee.pdfex;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.radaee.pdf.Document;

public abstract class PDFView {
  public abstract void viewOpen(Context context, Document document, int backgroundColor, int gap);

  public abstract void viewResize(int width, int height);

  public abstract void viewDraw(Canvas canvas);

  public abstract void viewGotoPage(int page);

  public abstract boolean viewTouchEvent(MotionEvent event);

  public abstract void viewSetViewListener(PDFViewListener listener);

  public abstract void viewClose();

  public interface PDFViewListener {
    void onFound(boolean found);

    void onInvalidate();

    void onOpen3D(String path);

    void onOpenAttachment(String path);

    void onOpenMovie(String path);

    void onOpenSound(int[] format, String path);

    void onOpenURL(String url);

    void onPageChanged(int page);

    void onPageDisplayed(PDFPageDispPara para);

    void onSelDisplayed(PDFSelDispPara para);

    void onSelectEnd(String text);

    void onSelectStart();

    void onSingleTap(float x, float y);

    void onSubmit(String target, String para);
  }

  public static class PDFPageDispPara {
  }

  public static class PDFSelDispPara {
  }
}
