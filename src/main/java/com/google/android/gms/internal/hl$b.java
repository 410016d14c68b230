/*
 * Parcelable value holding a Status, an untyped List and a final version number c; writing to a
 * Parcel is passed to the static a method of CREATOR's type.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b implements SafeParcelable {
    public static final my CREATOR;
    public Status a;
    public List b;
    final int c;

    static {
        CREATOR = new my();
    }

    /**
     * Only c is set here, to 1; a and b stay null until assigned.
     */
    public hl$b() {
        super();
        this.c = 1;
    }

    hl$b(int version, Status status, List results) {
        super();
        this.c = version;
        this.a = status;
        this.b = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        my.a(this, out, flags);
    }
}
