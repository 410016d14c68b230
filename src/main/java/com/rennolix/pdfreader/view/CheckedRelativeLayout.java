/*
 * RelativeLayout with a checked flag that shows up in its drawable state. Each setChecked value is
 * also copied to every direct child that implements Checkable.
 */
package com.rennolix.pdfreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckedRelativeLayout extends RelativeLayout
  implements Checkable
{
  private static final int[] checkedState = { android.R.attr.state_checked };
  private boolean checked = false;

  public CheckedRelativeLayout(Context paramContext)
  {
    super(paramContext);
  }

  public CheckedRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  @SuppressLint({"NewApi"})
  public CheckedRelativeLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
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
    // Reserving one extra slot leaves space for the checked entry that mergeDrawableStates adds;
    // without it the merged state would not fit.
    int[] arrayOfInt = super.onCreateDrawableState(paramInt + 1);
    if (isChecked())
      mergeDrawableStates(arrayOfInt, checkedState);
    return arrayOfInt;
  }

  @Override
  public void setChecked(boolean checked)
  {
    this.checked = checked;
    // Forces onCreateDrawableState to run again, so drawables pick up the new flag at once.
    refreshDrawableState();
    for (int j = 0; j < getChildCount(); j++)
    {
      View localView = getChildAt(j);
      // Children that are not Checkable are skipped, and grandchildren are never visited directly.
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
