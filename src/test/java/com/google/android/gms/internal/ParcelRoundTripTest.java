/*
 * Robolectric tests that write each holder into a parcel and read it back through its CREATOR.
 * They check that the version and fields survive, both for filled holders and for holders made
 * with the no-argument constructor.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

  /**
   * Writes the value and rewinds to position 0. Without the rewind, the creator would start
   * reading at the end of the written data.
   */
  private static Parcel written(android.os.Parcelable value) {
    Parcel parcel = Parcel.obtain();
    value.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);
    return parcel;
  }

  @Test
  public void accountHolderComesBackThroughItsCreator() {
    hl$a back = hl$a.CREATOR.createFromParcel(
        written(new hl$a(3, new Account("reader@example.org", "com.example"))));
    assertEquals(3, back.a);
    assertEquals(new Account("reader@example.org", "com.example"), back.b);

    // The no-argument constructor is expected to give version 1 and null fields, and each null
    // must come back as null.
    hl$a empty = hl$a.CREATOR.createFromParcel(written(new hl$a()));
    assertEquals(1, empty.a);
    assertNull(empty.b);
  }

  @Test
  public void resultComesBackThroughItsCreator() {
    hl$b back = hl$b.CREATOR.createFromParcel(written(
        new hl$b(2, new Status(7, "busy"), new ArrayList<>(Arrays.asList("one", "two")))));
    assertEquals(2, back.c);
    assertEquals(7, back.a.getStatusCode());
    assertEquals("busy", back.a.getStatusMessage());
    assertEquals(Arrays.asList("one", "two"), back.b);

    hl$b empty = hl$b.CREATOR.createFromParcel(written(new hl$b()));
    assertEquals(1, empty.c);
    assertNull(empty.a);
    assertNull(empty.b);
  }
}
