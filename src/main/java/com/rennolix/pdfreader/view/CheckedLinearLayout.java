/*
 * LinearLayout that holds a checked flag and reports it through its drawable state, so state-based
 * backgrounds can react. It also pushes every setChecked value down to its direct Checkable
 * children.
 */
package com.rennolix.pdfreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckedLinearLayout extends LinearLayout
  implements Checkable
{
  private static final int[] checkedState = { android.R.attr.state_checked };
  private boolean checked = false;

  public CheckedLinearLayout(Context paramContext)
  {
    super(paramContext);
  }

  public CheckedLinearLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  @SuppressLint({"NewApi"})
  public CheckedLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  public boolean isChecked()
  {
    return this.checked;
  }

  @Override
  protected int[] onCreateDrawableState(int paramInt)
  {
    // One extra slot is requested so that mergeDrawableStates has room for the single checked
    // entry; without it that entry would not fit in the array.
    int[] arrayOfInt = super.onCreateDrawableState(paramInt + 1);
    if (isChecked())
      mergeDrawableStates(arrayOfInt, checkedState);
    return arrayOfInt;
  }

  @Override
  public void setChecked(boolean checked)
  {
    this.checked = checked;
    // Rebuilds the drawable state so that onCreateDrawableState runs again with the new flag.
    refreshDrawableState();
    for (int j = 0; j < getChildCount(); j++)
    {
      View localView = getChildAt(j);
      // Only direct children are updated; deeper Checkable views change only if a child forwards
      // the call itself.
      if ((localView instanceof Checkable))
        ((Checkable)localView).setChecked(checked);
    }
  }

  @Override
  public void toggle()
  {
    setChecked(!this.checked);
  }
}
