package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR of hl$a: writes the version and the account, and reads them back in the same order.
 */
public class mx implements Parcelable.Creator<hl$a> {

  static void a(hl$a value, Parcel parcel, int flags) {
    parcel.writeInt(value.a);
    parcel.writeParcelable(value.b, flags);
  }

  @Override
  public hl$a createFromParcel(Parcel parcel) {
    int version = parcel.readInt();
    Account account = parcel.readParcelable(Account.class.getClassLoader());
    return new hl$a(version, account);
  }

  @Override
  public hl$a[] newArray(int size) {
    return new hl$a[size];
  }
}
