/*
 * Holds one document page reflowed to a fixed width and rendered into a column of bitmap tiles,
 * inverted when night mode is on. Nothing is drawn until render runs. render and recycleTiles
 * share the instance lock, so tiles are never freed while they are being filled.
 */
package com.rennolix.pdfreader.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;

final class PdfPage
{
  /**
   * Shared by all instances; the static block sets its color and size and measures "Loading..."
   * into textBounds once.
   */
  static Paint paint;
  static Rect textBounds = new Rect();
  private Document document;
  private boolean invert;
  /**
   * Set by render from ReflowStart and used to size the tiles.
   */
  float height;
  int pageIndex;
  private float scale;
  Bitmap[] tiles;
  private int width;

  static
  {
    Paint localPaint = new Paint();
    paint = localPaint;
    localPaint.setColor(-16777216);
    paint.setTextSize(28.0F);
    paint.getTextBounds("Loading...", 0, 10, textBounds);
  }

  public PdfPage(Document paramDocument, int paramInt1, int paramInt2, float paramFloat, boolean paramBoolean)
  {
    this.document = paramDocument;
    this.pageIndex = paramInt1;
    this.width = paramInt2;
    this.scale = paramFloat;
    this.invert = paramBoolean;
  }

  public final synchronized void recycleTiles()
  {
    if (this.tiles != null)
    {
      for (int i = 0; i < this.tiles.length; i++)
      {
        if (this.tiles[i] != null)
        {
          this.tiles[i].recycle();
          this.tiles[i] = null;
        }
      }
      this.tiles = null;
    }
  }

  public final synchronized void render()
  {
    recycleTiles();
    if (this.document != null)
    {
      Page localPage = this.document.GetPage(this.pageIndex);
      if (localPage != null)
      {
        this.height = localPage.ReflowStart(this.width, this.scale, true);
        // The reflowed page is split into tiles a fifth of the width high
        int i = (int)Math.ceil(this.width * 0.2F);
        // One more than the count of whole tiles, so a partial last tile still gets space. For
        // example, a width of 1000 gives 200 px tiles, and a height of 2500 then gives 12 + 1 = 13
        // tiles.
        this.tiles = new Bitmap[1 + (int)(this.height / i)];
        for (int k = 0; k < this.tiles.length; k++)
          this.tiles[k] = Bitmap.createBitmap(this.width, i, Bitmap.Config.ARGB_4444);
        Bitmap[] arrayOfBitmap = this.tiles;
        int m = arrayOfBitmap.length;
        int i2 = 0;
        for (int i1 = 0; i1 < m; i1++)
        {
          Bitmap localBitmap = arrayOfBitmap[i1];
          localBitmap.eraseColor(-1);
          // The y offset starts at 0 and drops by one tile height per tile, so tile k shows the
          // rows that begin k tile heights down.
          localPage.ReflowToBmp(localBitmap, 0.0F, i2);
          i2 -= localBitmap.getHeight();
          if (this.invert)
          {
            int n = Global.lockBitmap(localBitmap);
            Global.invertBmp(n);
            Global.unlockBitmap(localBitmap, n);
          }
        }
        localPage.Close();
      }
    }
  }
}
