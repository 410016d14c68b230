/*
 * Receives page changes and single taps forwarded from PDFNormalView.
 */
package com.rennolix.pdfreader.view;

public abstract interface ReaderControlListener
{
  public abstract void onPageChanged(int paramInt);

  public abstract boolean onSingleTap();
}
