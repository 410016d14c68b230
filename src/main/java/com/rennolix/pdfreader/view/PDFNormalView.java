/*
 * Hosts a radaee PDFView engine inside an Android View, forwarding drawing, resizing and touches
 * to pdfView, while the engine calls back through the PDFViewListener methods. Page changes and
 * single taps are passed on to a ReaderControlListener, and the last reported page is cached for
 * getPage. document and pdfView are public and are only cleared here, so the owner assigns them;
 * until then the view draws nothing and swallows touches.
 */
package com.rennolix.pdfreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdfex.PDFView;

import java.io.File;

public class PDFNormalView extends View
  implements PDFView.PDFViewListener
{
  public Document document;
  private ReaderControlListener listener;
  private int page = 0;
  public com.radaee.pdfex.PDFView pdfView = null;

  public PDFNormalView(Context paramContext)
  {
    super(paramContext);
  }

  public PDFNormalView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * Closes the engine view before the document it renders, then drops both references so that
   * later calls see null.
   */
  public final void close()
  {
    if (this.pdfView != null)
      this.pdfView.viewClose();
    if (this.document != null)
      this.document.Close();
    this.document = null;
    this.pdfView = null;
  }

  public int getPage()
  {
    return this.page;
  }

  public int getPageCount()
  {
    if (this.document != null)
      return this.document.GetPageCount();
    return 0;
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    if (this.pdfView != null)
      this.pdfView.viewDraw(paramCanvas);
  }

  @Override
  public void onFound(boolean paramBoolean)
  {
  }

  /**
   * Redraw requests are ignored once pdfView has been cleared.
   */
  @Override
  public void onInvalidate()
  {
    if (this.pdfView != null)
      invalidate();
  }

  @Override
  public void onOpen3D(String paramString)
  {
  }

  /**
   * The engine hands over a file path, and that file is deleted without being opened; movies and
   * sounds below are handled the same way.
   */
  @Override
  public void onOpenAttachment(String paramString)
  {
    new File(paramString).delete();
  }

  @Override
  public void onOpenMovie(String paramString)
  {
    new File(paramString).delete();
  }

  @Override
  public void onOpenSound(int[] paramArrayOfInt, String paramString)
  {
    new File(paramString).delete();
  }

  @Override
  public void onOpenURL(String paramString)
  {
  }

  @Override
  public void onPageChanged(int paramInt)
  {
    // The listener runs before page is stored, so a getPage call made from inside it still returns
    // the previous page.
    if (this.listener != null)
      this.listener.onPageChanged(paramInt);
    this.page = paramInt;
  }

  @Override
  public void onPageDisplayed(PDFView.PDFPageDispPara paramPDFPageDispPara)
  {
  }

  @Override
  public void onSelDisplayed(PDFView.PDFSelDispPara paramPDFSelDispPara)
  {
  }

  @Override
  public void onSelectEnd(String paramString)
  {
  }

  @Override
  public void onSelectStart()
  {
  }

  @Override
  public void onSingleTap(float x, float y)
  {
    if (this.listener != null)
      this.listener.onSingleTap();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    if (this.pdfView != null)
      this.pdfView.viewResize(w, h);
  }

  @Override
  public void onSubmit(String paramString1, String paramString2)
  {
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // With no engine attached, every touch is still consumed.
    if (this.pdfView != null)
      return this.pdfView.viewTouchEvent(paramMotionEvent);
    return true;
  }

  /**
   * Requires pdfView to be assigned, because it is dereferenced directly.
   */
  public void setPage(int paramInt)
  {
    this.pdfView.viewGotoPage(paramInt);
  }

  public void setPdfReaderViewListener(ReaderControlListener paramReaderControlListener)
  {
    this.listener = paramReaderControlListener;
  }

  public void setViewListener(PDFView.PDFViewListener paramPDFViewListener)
  {
    if (this.pdfView != null)
      this.pdfView.viewSetViewListener(paramPDFViewListener);
  }
}
