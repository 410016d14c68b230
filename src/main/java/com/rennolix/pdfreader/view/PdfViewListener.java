/*
 * Notified by PDFReaderView of page, night mode and single-tap events.
 */
package com.rennolix.pdfreader.view;

public abstract interface PdfViewListener
{
  public abstract void onNightModeChanged();

  public abstract void onPageChanged(int paramInt);

  public abstract boolean onSingleTap();
}
