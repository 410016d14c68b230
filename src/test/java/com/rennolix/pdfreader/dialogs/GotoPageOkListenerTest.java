/*
 * Feeds picker values through GotoPageOkListener with a page count of 4: values 1 and 4 reach the
 * dialog's listener, while 0 and 5 each show a "Page not found" toast instead.
 */
package com.rennolix.pdfreader.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GotoPageOkListenerTest {
  @Test
  public void onlyPagesFromOneToTheCountReachTheListener() {
    Context context = RuntimeEnvironment.getApplication();
    GotoPageDialog dialog = new GotoPageDialog(context);
    List<Integer> picked = new ArrayList<>();
    dialog.listener = picked::add;
    NumberPicker picker = new NumberPicker(context);
    // The maximum is raised to 9 so that 5, beyond the page count, can be set at all.
    picker.setMaxValue(9);
    DialogInterface shown = new AlertDialog.Builder(context).create();
    for (int value : new int[] {0, 1, 4, 5}) {
      picker.setValue(value);
      // The last argument, 4, is the page count the value is checked against.
      new GotoPageOkListener(dialog, picker, 4).onClick(shown, DialogInterface.BUTTON_POSITIVE);
    }
    assertEquals(Arrays.asList(1, 4), picked);
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals("Page not found", ShadowToast.getTextOfLatestToast());
  }
}
