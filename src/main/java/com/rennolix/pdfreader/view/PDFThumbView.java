/*
 * Renders the first page of a PDF into a bitmap the size of the view and draws that bitmap at the
 * origin. When open runs and a bitmap already exists, rendering happens at once; otherwise it
 * waits for the first onSizeChanged with a real size. close frees the document and stream but
 * keeps the last bitmap on screen.
 */
package com.rennolix.pdfreader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.util.PDFFileStream;

public class PDFThumbView extends View
{
  private Document document;
  private PDFFileStream fileStream;
  private Bitmap thumbnail;

  public PDFThumbView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  /**
   * Returns -1 if the stream can't be opened, otherwise the OpenStream code, where 0 is success.
   */
  public final int open(String paramString)
  {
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
    if (this.thumbnail != null)
    {
      // Renders again at the current bitmap size, now with the newly opened document.
      onSizeChanged(this.thumbnail.getWidth(), this.thumbnail.getHeight(), 0, 0);
      ViewCompat.postInvalidateOnAnimation(this);
    }
    return i;
  }

  public final void close()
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

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    if (this.thumbnail != null)
      paramCanvas.drawBitmap(this.thumbnail, 0.0F, 0.0F, null);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    if ((w <= 0) || (h <= 0))
      return;
    if (this.thumbnail != null)
    {
      // The old bitmap is recycled before its replacement is allocated, so two thumbnails are
      // never held at once.
      this.thumbnail.recycle();
      this.thumbnail = null;
    }
    this.thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    if (this.document == null)
      return;
    if (this.document.GetPage(0).RenderThumb(this.thumbnail))
    {
      ViewCompat.postInvalidateOnAnimation(this);
      return;
    }
    // No embedded thumbnail: render the first page centered on a white background
    float pageWidth = this.document.GetPageWidth(0);
    float pageHeight = this.document.GetPageHeight(0);
    float scaleX = w / pageWidth;
    float scaleY = h / pageHeight;
    // The smaller ratio fits the whole page. For example, a 200x300 view and a 600x800 page give
    // 0.333 and 0.375, so 0.333 is used and the page fills 200x267, about 17 px below the top.
    float scale = Math.min(scaleX, scaleY);
    Canvas localCanvas = new Canvas(this.thumbnail);
    Paint localPaint = new Paint();
    localPaint.setARGB(255, 255, 255, 255);
    localCanvas.drawRect((w - scale * pageWidth) / 2.0F, (h - scale * pageHeight) / 2.0F, (w + scale * pageWidth) / 2.0F, (h + scale * pageHeight) / 2.0F, localPaint);
    // The negative y scale flips PDF coordinates, whose y axis points up, so the y translation
    // uses the bottom edge of the centered rectangle.
    Matrix localMatrix = new Matrix(scale, -scale, (w - scale * pageWidth) / 2.0F, (h + scale * pageHeight) / 2.0F);
    this.document.GetPage(0).RenderToBmp(this.thumbnail, localMatrix);
    ViewCompat.postInvalidateOnAnimation(this);
  }
}
