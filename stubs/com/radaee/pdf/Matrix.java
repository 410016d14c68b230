/*
 * Stand-in for the PDF engine's render matrix: a page point (x, y) lands on the bitmap at
 * (sx * x + x0, sy * y + y0); a negative sy turns PDF's upward y axis down.
 */
package com.radaee.pdf;

public class Matrix {
  final float sx;
  final float sy;
  final float x0;
  final float y0;

  public Matrix(final float sx, final float sy, final float x0, final float y0) {
    this.sx = sx;
    this.sy = sy;
    this.x0 = x0;
    this.y0 = y0;
  }
}
