/* Stand-in for AMap's AMapLocationListener: receives the fixes that LocationManagerProxy reports. */
package com.amap.api.location;

public interface AMapLocationListener extends android.location.LocationListener {
    void onLocationChanged(AMapLocation location);
}
