/*
 * Stand-in for the PDF engine's page, handing the PDF work on to PDFBox and java.awt. Reflow lays
 * the page's text out in lines that fit the width, the font growing with the scale; rendering
 * draws the page at the matrix's scale and offset. Pixels reach the Bitmap through setPixels.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.text.PDFTextStripper;

public class Page {
  private static final int MARGIN = 8;
  private static final float FONT_SIZE = 10;
  private final Document document;
  private final int index;
  private final List<String> lines = new ArrayList<>();
  private Font font;

  Page(final Document document, final int index) {
    this.document = document;
    this.index = index;
  }

  /** Lays the page's text out into lines that fit the width; returns the layout's height. */
  public float ReflowStart(final float width, final float scale, final boolean images) {
    String text = "";
    synchronized (document) {
      if (document.pdf != null) {
        try {
          final PDFTextStripper stripper = new PDFTextStripper();
          stripper.setStartPage(index + 1);
          stripper.setEndPage(index + 1);
          text = stripper.getText(document.pdf);
        } catch (final IOException e) {
          // an unreadable page lays out empty
        }
      }
    }
    font = new Font(Font.SERIF, Font.PLAIN, Math.round(FONT_SIZE * scale));
    final FontMetrics metrics = metrics();
    lines.clear();
    String line = "";
    for (final String word : text.trim().split("\\s+")) {
      final String longer = line.isEmpty() ? word : line + " " + word;
      if (!line.isEmpty() && metrics.stringWidth(longer) > width - 2 * MARGIN) {
        lines.add(line);
        line = word;
      } else {
        line = longer;
      }
    }
    if (!line.isEmpty()) {
      lines.add(line);
    }
    return 2 * MARGIN + lines.size() * metrics.getHeight();
  }

  /** Draws the reflowed lines into the bitmap, shifted by x and y. */
  public void ReflowToBmp(final Bitmap bitmap, final float x, final float y) {
    final BufferedImage image = toImage(bitmap);
    final Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    g.setFont(font);
    g.setColor(Color.BLACK);
    final FontMetrics metrics = g.getFontMetrics();
    for (int i = 0; i < lines.size(); i++) {
      final float top = y + MARGIN + i * metrics.getHeight();
      if (top + metrics.getHeight() >= 0 && top < bitmap.getHeight()) {
        g.drawString(lines.get(i), x + MARGIN, top + metrics.getAscent());
      }
    }
    g.dispose();
    toBitmap(image, bitmap);
  }

  /** Renders the page at the matrix's scale; sy is -sx, so y0 is where the page's bottom lands. */
  public void RenderToBmp(final Bitmap bitmap, final Matrix matrix) {
    final BufferedImage page;
    synchronized (document) {
      if (document.renderer == null) {
        return;
      }
      try {
        page = document.renderer.renderImage(index, matrix.sx);
      } catch (final IOException e) {
        return;
      }
    }
    final BufferedImage image = toImage(bitmap);
    final Graphics2D g = image.createGraphics();
    g.drawImage(page, Math.round(matrix.x0), Math.round(matrix.y0 - page.getHeight()), null);
    g.dispose();
    toBitmap(image, bitmap);
  }

  /** No embedded thumbnails are read. */
  public boolean RenderThumb(final Bitmap bitmap) {
    return false;
  }

  public void Close() {
    lines.clear();
  }

  private FontMetrics metrics() {
    final Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    final FontMetrics metrics = g.getFontMetrics(font);
    g.dispose();
    return metrics;
  }

  private static BufferedImage toImage(final Bitmap bitmap) {
    final int w = bitmap.getWidth();
    final int h = bitmap.getHeight();
    final int[] pixels = new int[w * h];
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    final BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    image.setRGB(0, 0, w, h, pixels, 0, w);
    return image;
  }

  private static void toBitmap(final BufferedImage image, final Bitmap bitmap) {
    final int w = bitmap.getWidth();
    final int h = bitmap.getHeight();
    bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
  }
}
