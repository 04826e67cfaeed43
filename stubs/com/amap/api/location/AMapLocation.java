/* Stand-in for AMap's AMapLocation: a location fix with the city code of the place. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String cityCode;

    public AMapLocation(String provider, double latitude, double longitude, String cityCode) {
        super(provider);
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
