/*
 * Rebuilds PhotoEntity objects from a Parcel through the protected constructor, and allocates
 * typed arrays for the Parcelable framework.
 */
package com.lorvizo.tongxiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoEntityCreator implements Parcelable.Creator<PhotoEntity> {
    @Override
    public PhotoEntity createFromParcel(Parcel in) {
        return new PhotoEntity(in);
    }

    @Override
    public PhotoEntity[] newArray(int size) {
        return new PhotoEntity[size];
    }
}
