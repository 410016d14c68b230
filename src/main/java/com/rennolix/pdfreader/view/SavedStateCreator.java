/*
 * Parcelable creator that rebuilds PDFReaderView.SavedState objects from a Parcel and allocates
 * typed arrays of them.
 */
package com.rennolix.pdfreader.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel in)
	{
		return new PDFReaderView.SavedState(in);
	}

	public final Object[] newArray(int size)
	{
		return new PDFReaderView.SavedState[size];
	}
}
