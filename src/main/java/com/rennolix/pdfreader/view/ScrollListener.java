/*
 * Callback fired after each scroll change, with no position passed along.
 */
package com.rennolix.pdfreader.view;

public abstract interface ScrollListener
{
  public abstract void onScrolled();
}
