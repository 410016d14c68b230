/*
 * Shows a PDF one page at a time as reflowed tiles, keeping a PageCache of PdfPage objects for the
 * previous, current and next page. pageBounds holds the view size, and its top is the vertical
 * scroll offset that PDFGestureListener drags and that computeScroll moves during flings. open
 * must run before paging. Any change to page, scale, night mode or size rebuilds the strip, and
 * listener hears about page and night mode changes.
 */
package com.rennolix.pdfreader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.EdgeEffectCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.rennolix.pdfreader.dialogs.AnimationCompat;
import com.radaee.pdf.Document;
import com.radaee.util.PDFFileStream;

public class PDFReaderView extends View
{
  private Document document;
  private PDFFileStream fileStream;
  private GestureDetector gestures;
  public boolean nightMode = false;
  int page = 0;
  PageCache pageStrip;
  Rect pageBounds;
  private String path;
  PdfViewListener listener;
  private float scale = 1.0F;
  AnimationCompat scroller;
  EdgeEffectCompat topEdge;
  EdgeEffectCompat bottomEdge;

  public PDFReaderView(Context paramContext)
  {
    super(paramContext);
    init(paramContext);
  }

  public PDFReaderView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init(paramContext);
  }

  public PDFReaderView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext);
  }

  private void closeDocument()
  {
    if (this.document != null)
    {
      this.document.Close();
      this.document = null;
    }
    if (this.fileStream != null)
    {
      this.fileStream.close();
      this.fileStream = null;
    }
  }

  private void init(Context paramContext)
  {
    this.gestures = new GestureDetector(paramContext, new PDFGestureListener(this));
    this.scroller = AnimationCompat.create(paramContext, new LinearInterpolator());
    this.pageBounds = new Rect();
    this.topEdge = new EdgeEffectCompat(paramContext);
    this.bottomEdge = new EdgeEffectCompat(paramContext);
    this.pageStrip = new PageCache(this);
  }

  /**
   * Discards the strip and fills it again for the current page, with every page sized to the view
   * width. At page 0 the strip holds pages 0, 1 and 2; for page 5 the loop adds 5, then 6, then
   * puts 4 in front, giving 4, 5, 6.
   */
  private void rebuildPages()
  {
    this.pageStrip.clear();
    if (this.page == 0)
    {
      for (int i = 0; i < 3; i++)
        this.pageStrip.appendPage(new PdfPage(this.document, i, this.pageBounds.width(), this.scale, this.nightMode));
    }
    else
    {
      // Current and next page are appended, the previous page goes in front
      PdfPage localPdfPage;
      for (int k = 1; k < 4; k++)
      {
        // k % 3 binds before the + and -, so k = 1, 2, 3 gives offsets 0, +1 and -1.
        localPdfPage = new PdfPage(this.document, this.page + k % 3 - 1, this.pageBounds.width(), this.scale, this.nightMode);
        if (k % 3 == 0)
          this.pageStrip.prependPage(localPdfPage);
        else
          this.pageStrip.appendPage(localPdfPage);
      }
    }
    ViewCompat.postInvalidateOnAnimation(this);
  }

  /**
   * Switches between two fixed background colors depending on nightMode.
   */
  private void updateBackground()
  {
    if (this.nightMode)
    {
      setBackgroundColor(Color.BLACK);
      return;
    }
    setBackgroundColor(Color.WHITE);
  }

  /**
   * Clears the strip and any open document before opening the new file. Returns -1 when the stream
   * can't be opened; otherwise it returns the OpenStream code, where 0 is success.
   */
  public final int open(String paramString)
  {
    this.pageStrip.clear();
    closeDocument();
    this.path = paramString;
    this.document = new Document();
    this.fileStream = new PDFFileStream();
    if (!this.fileStream.open(paramString))
    {
      this.document = null;
      return -1;
    }
    int i = this.document.OpenStream(this.fileStream, null);
    if (i != 0)
    {
      this.document.Close();
      this.document = null;
      return i;
    }
    // Old sizes of 0 get past the unchanged-size check in onSizeChanged, so pages are rebuilt for
    // the current bounds; before the first layout the bounds are empty and the call returns early.
    onSizeChanged(this.pageBounds.width(), this.pageBounds.height(), 0, 0);
    return i;
  }

  public final void close()
  {
    this.pageStrip.destroy();
    closeDocument();
  }

  /**
   * Needs an open document and does nothing on the last page. From page 0 the strip already holds
   * page 1, so only the index changes. Otherwise the page two ahead is handed to appendPageTrimmed.
   * Either way scrolling goes back to the top. Returns page afterwards.
   */
  public final int nextPage()
  {
    if (this.page < -1 + this.document.GetPageCount())
    {
      if (this.page == 0)
      {
        this.page = (1 + this.page);
        this.pageBounds.offsetTo(0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        if (this.listener != null)
          this.listener.onPageChanged(this.page);
      }
      else
      {
        this.pageStrip.appendPageTrimmed(new PdfPage(this.document, 2 + this.page, this.pageBounds.width(), this.scale, this.nightMode));
        this.pageBounds.offsetTo(0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        if (this.listener != null)
          this.listener.onPageChanged(this.page);
      }
    }
    return this.page;
  }

  /**
   * Mirror of nextPage: from page 1 only the index drops, because page 0 sits in slot 0 of the
   * same strip. Otherwise the page two back is passed to prependPageTrimmed. Either way the offset
   * is reset to 0.
   */
  public final int previousPage()
  {
    if (this.page > 0)
    {
      if (this.page == 1)
      {
        this.page = (-1 + this.page);
        this.pageBounds.offsetTo(0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        if (this.listener != null)
          this.listener.onPageChanged(this.page);
      }
      else
      {
        this.pageStrip.prependPageTrimmed(new PdfPage(this.document, -2 + this.page, this.pageBounds.width(), this.scale, this.nightMode));
        this.pageBounds.offsetTo(0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        if (this.listener != null)
          this.listener.onPageChanged(this.page);
      }
    }
    return this.page;
  }

  @Override
  public void computeScroll()
  {
    super.computeScroll();
    // advanceScroll returns true while a fling is running; each frame copies its Y into
    // pageBounds.top and asks for another frame.
    if (AnimationCompat.IMPL.advanceScroll(this.scroller.animator))
    {
      this.pageBounds.offsetTo(0, AnimationCompat.IMPL.getCurrentY(this.scroller.animator));
      ViewCompat.postInvalidateOnAnimation(this);
    }
  }

  public int getPage()
  {
    return this.page;
  }

  public int getPageCount()
  {
    if (this.document == null)
      return 0;
    return this.document.GetPageCount();
  }

  public float getScale()
  {
    return this.scale;
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    boolean bool = false;
    // Slot 0 is the current page only at page 0; after that, slot 0 holds the previous page and
    // the current one is slot 1.
    this.pageStrip.drawPage(paramCanvas, this.pageBounds, this.page == 0 ? 0 : 1);
    // An edge glow that is still animating returns true from draw, which keeps frames coming.
    if ((!this.topEdge.isFinished()) && (this.topEdge.draw(paramCanvas)))
      bool = true;
    if (!this.bottomEdge.isFinished())
    {
      // The bottom edge glow is drawn flipped at the bottom of the view
      int j = paramCanvas.save();
      paramCanvas.translate(0.0F, this.pageBounds.height());
      paramCanvas.rotate(180.0F, this.pageBounds.exactCenterX(), 0.0F);
      if (this.bottomEdge.draw(paramCanvas))
        bool = true;
      paramCanvas.restoreToCount(j);
    }
    if (bool)
      ViewCompat.postInvalidateOnAnimation(this);
  }

  /**
   * Fields are restored before open, so the rebuild that open reaches uses the saved page, scale
   * and mode; the saved scroll top is applied to pageBounds first.
   */
  @Override
  protected void onRestoreInstanceState(Parcelable paramParcelable)
  {
    if (!(paramParcelable instanceof SavedState))
    {
      super.onRestoreInstanceState(paramParcelable);
      return;
    }
    SavedState localSavedState = (SavedState)paramParcelable;
    super.onRestoreInstanceState(localSavedState.getSuperState());
    this.path = localSavedState.path;
    this.page = localSavedState.page;
    this.scale = localSavedState.scale;
    this.nightMode = localSavedState.nightMode;
    this.pageBounds.offsetTo(this.pageBounds.left, localSavedState.scrollTop);
    open(localSavedState.path);
    updateBackground();
    if (this.listener != null)
      this.listener.onPageChanged(this.page);
  }

  /**
   * Saving keeps the strip and the document open; they are released by close.
   */
  @Override
  protected Parcelable onSaveInstanceState()
  {
    Parcelable localParcelable = super.onSaveInstanceState();
    SavedState localSavedState = new SavedState(localParcelable);
    localSavedState.path = this.path;
    localSavedState.page = this.page;
    localSavedState.scale = this.scale;
    localSavedState.nightMode = this.nightMode;
    localSavedState.scrollTop = this.pageBounds.top;
    return localSavedState;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    // Non-positive sizes and unchanged sizes are ignored, so layout passes that keep the same size
    // don't rebuild pages.
    if ((w <= 0) || (h <= 0) || ((w == oldw) && (h == oldh)))
      return;
    this.pageBounds.set(0, 0, w, h);
    this.topEdge.setSize(w, h);
    this.bottomEdge.setSize(w, h);
    rebuildPages();
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return (this.gestures.onTouchEvent(paramMotionEvent)) || (super.onTouchEvent(paramMotionEvent));
  }

  public void setNightMode(boolean paramBoolean)
  {
    this.nightMode = paramBoolean;
    updateBackground();
    if (this.document != null)
      rebuildPages();
    if (this.listener != null)
      this.listener.onNightModeChanged();
  }

  /**
   * Takes any index without a range check; the strip is rebuilt only while a document is open, but
   * the listener is told either way.
   */
  public void setPage(int paramInt)
  {
    this.page = paramInt;
    if (this.document != null)
      rebuildPages();
    if (this.listener != null)
      this.listener.onPageChanged(paramInt);
  }

  public void setPdfReaderViewListener(PdfViewListener paramPdfViewListener)
  {
    this.listener = paramPdfViewListener;
  }

  /**
   * Rebuilds the strip at the new scale when a document is open; no listener is notified.
   */
  public void setScale(float paramFloat)
  {
    this.scale = paramFloat;
    if (this.document != null)
      rebuildPages();
  }

  /**
   * Carries the reader's file path, page, scale, night mode and scroll offset across saved instance
   * state. writeToParcel and the Parcel constructor must handle the fields in the same order.
   */
  static class SavedState extends View.BaseSavedState
  {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    String path;
    int page;
    float scale;
    boolean nightMode;
    int scrollTop;

    SavedState(Parcel paramParcel)
    {
      super(paramParcel);
      this.path = paramParcel.readString();
      this.page = paramParcel.readInt();
      this.scale = paramParcel.readFloat();
      // nightMode is stored as an int, 1 for true and 0 for false.
      this.nightMode = (paramParcel.readInt() != 0);
      this.scrollTop = paramParcel.readInt();
    }

    SavedState(Parcelable paramParcelable)
    {
      super(paramParcelable);
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt)
    {
      super.writeToParcel(paramParcel, paramInt);
      paramParcel.writeString(this.path);
      paramParcel.writeInt(this.page);
      paramParcel.writeFloat(this.scale);
      paramParcel.writeInt(this.nightMode ? 1 : 0);
      paramParcel.writeInt(this.scrollTop);
    }
  }
}
