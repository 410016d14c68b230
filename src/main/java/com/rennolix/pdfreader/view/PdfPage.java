/*
 * Holds one document page reflowed to a fixed width and rendered into a column of bitmap tiles,
 * inverted when night mode is on. Nothing is drawn until render runs. render and recycleTiles
 * share the instance lock, so tiles are never freed while they are being filled.
 */
package com.rennolix.pdfreader.view;

import android.graphics.Bitmap;
import android.graphics.Color;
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
    paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setTextSize(28.0F);
    paint.getTextBounds("Loading...", 0, 10, textBounds);
  }

  public PdfPage(Document document, int pageIndex, int width, float scale, boolean invert)
  {
    this.document = document;
    this.pageIndex = pageIndex;
    this.width = width;
    this.scale = scale;
    this.invert = invert;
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
        int tileHeight = (int)Math.ceil(this.width * 0.2F);
        // One more than the count of whole tiles, so a partial last tile still gets space. For
        // example, a width of 1000 gives 200 px tiles, and a height of 2500 then gives 12 + 1 = 13
        // tiles.
        this.tiles = new Bitmap[1 + (int)(this.height / tileHeight)];
        for (int k = 0; k < this.tiles.length; k++)
          this.tiles[k] = Bitmap.createBitmap(this.width, tileHeight, Bitmap.Config.ARGB_4444);
        int top = 0;
        for (Bitmap localBitmap : this.tiles)
        {
          localBitmap.eraseColor(Color.WHITE);
          // The y offset starts at 0 and drops by one tile height per tile, so tile k shows the
          // rows that begin k tile heights down.
          localPage.ReflowToBmp(localBitmap, 0.0F, top);
          top -= localBitmap.getHeight();
          if (this.invert)
          {
            int locked = Global.lockBitmap(localBitmap);
            Global.invertBmp(locked);
            Global.unlockBitmap(localBitmap, locked);
          }
        }
        localPage.Close();
      }
    }
  }
}
