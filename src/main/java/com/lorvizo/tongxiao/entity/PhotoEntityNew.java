/*
 * A photo with an id, an image URL, a thumbnail URL and a local path. It is Parcelable so it can
 * be passed between Android components; CREATOR hands rebuilding to PhotoEntityNewCreator.
 */
package com.lorvizo.tongxiao.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 照片信息（包括id，图片路径）
 */
public class PhotoEntityNew extends BaseEntity implements Parcelable {
    public String id;// 图片ID
    public String image_url;// 图片地址
    public String thumb_image_url;// 缩略图地址
    public String localPath;// 本地图片路径

    public PhotoEntityNew(String id, String image_url) {
        this.id = id;
        this.image_url = image_url;
    }

    /**
     * Reading order must match writeToParcel: id, image_url, thumb_image_url. localPath is
     * skipped, so it comes back null.
     */
    protected PhotoEntityNew(Parcel in) {
        id = in.readString();
        image_url = in.readString();
        thumb_image_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image_url);
        dest.writeString(thumb_image_url);
    }

    /**
     * Android looks up this public static CREATOR field when it unparcels the type.
     */
    public static final Creator<PhotoEntityNew> CREATOR = new PhotoEntityNewCreator();
}
