/*
 * Carries the reader's file path, page, scale, night mode and scroll offset across saved instance
 * state. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.rennolix.pdfreader.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class PDFReaderView$SavedState extends View.BaseSavedState
{
  public static final Parcelable.Creator CREATOR = new SavedStateCreator();
  String path;
  int page;
  float scale;
  boolean nightMode;
  int scrollTop;

  private PDFReaderView$SavedState(Parcel paramParcel)
  {
    super(paramParcel);
    this.path = paramParcel.readString();
    this.page = paramParcel.readInt();
    this.scale = paramParcel.readFloat();
    // nightMode is stored as an int, 1 for true and 0 for false.
    this.nightMode = (paramParcel.readInt() != 0);
    this.scrollTop = paramParcel.readInt();
  }

  /**
   * The byte argument is ignored; it only lets other classes reach the private Parcel constructor.
   */
  PDFReaderView$SavedState(Parcel paramParcel, byte paramByte)
  {
    this(paramParcel);
  }

  PDFReaderView$SavedState(Parcelable paramParcelable)
  {
    super(paramParcelable);
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    super.writeToParcel(paramParcel, paramInt);
    paramParcel.writeString(this.path);
    paramParcel.writeInt(this.page);
    paramParcel.writeFloat(this.scale);
    paramParcel.writeInt(this.nightMode ? 1 : 0);
    paramParcel.writeInt(this.scrollTop);
  }
}
