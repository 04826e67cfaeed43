/*
 * Rebuilds PhotoEntityNew objects from a Parcel through the protected constructor, and allocates
 * typed arrays of a requested size.
 */
package com.lorvizo.tongxiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoEntityNewCreator implements Parcelable.Creator<PhotoEntityNew> {
    @Override
    public PhotoEntityNew createFromParcel(Parcel in) {
        return new PhotoEntityNew(in);
    }

    @Override
    public PhotoEntityNew[] newArray(int size) {
        return new PhotoEntityNew[size];
    }
}
