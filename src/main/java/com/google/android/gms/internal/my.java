package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * CREATOR of hl$b: writes the version, the status and the list, and reads them back in the same
 * order.
 */
public class my implements Parcelable.Creator<hl$b> {

  static void a(hl$b value, Parcel parcel, int flags) {
    parcel.writeInt(value.c);
    parcel.writeParcelable(value.a, flags);
    parcel.writeList(value.b);
  }

  @Override
  public hl$b createFromParcel(Parcel parcel) {
    int version = parcel.readInt();
    Status status = parcel.readParcelable(Status.class.getClassLoader());
    List results = parcel.readArrayList(my.class.getClassLoader());
    return new hl$b(version, status, results);
  }

  @Override
  public hl$b[] newArray(int size) {
    return new hl$b[size];
  }
}
