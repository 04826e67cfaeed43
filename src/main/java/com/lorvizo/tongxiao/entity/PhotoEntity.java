/*
 * A photo with an id, a server subpath, a thumbnail subpath and a local path. It is Parcelable so
 * it can be passed between Android components; CREATOR hands rebuilding to PhotoEntityCreator.
 */
package com.lorvizo.tongxiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 照片信息（包括id，图片路径）
 */
public class PhotoEntity extends BaseEntity implements Parcelable {
    public String id;// 图片ID
    public String subpath;
    public String subpath_thumb;
    public String localPath;// 本地图片路径

    public PhotoEntity(String id, String subpath) {
        this.id = id;
        this.subpath = subpath;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. localPath is neither written
     * nor read, so it is null after unparceling.
     */
    protected PhotoEntity(Parcel in) {
        id = in.readString();
        subpath = in.readString();
        subpath_thumb = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(subpath);
        dest.writeString(subpath_thumb);
    }

    public static final Parcelable.Creator<PhotoEntity> CREATOR = new PhotoEntityCreator();
}
