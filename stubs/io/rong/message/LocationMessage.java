/* Stand-in for RongCloud IM's LocationMessage: a place (latitude, longitude, POI name) with an optional extra; Parcelable. */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

/**
 * Unlike RongCloud's LocationMessage, it carries no map image Uri and has no JSON encode() or
 * byte[] constructor.
 */
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;

    public LocationMessage(double lat, double lng, String poi) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(poi);
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            LocationMessage m = new LocationMessage(0, 0, null);
            m.readBase(in);
            m.lat = in.readDouble();
            m.lng = in.readDouble();
            m.poi = in.readString();
            return m;
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
