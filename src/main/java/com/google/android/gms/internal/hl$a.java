/*
 * Parcelable value holding an optional Account and a version number; writing to a Parcel is passed
 * to the static a method of CREATOR's type.
 */
package com.google.android.gms.internal;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public class hl$a
  implements SafeParcelable
{
  public static final mx CREATOR = new mx();
  public final Account b;
  final int a;
  
  /**
   * Sets version 1 and leaves b null, meaning no account.
   */
  public hl$a()
  {
    this(1, null);
  }
  
  hl$a(int version, Account account)
  {
    this.a = version;
    this.b = account;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    mx.a(this, parcel, flags);
  }
}
