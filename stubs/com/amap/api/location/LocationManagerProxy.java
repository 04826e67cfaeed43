/* Stand-in for AMap's LocationManagerProxy. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The location is a device's: here it is read from the System property "amap.location" as "lat,lng[,cityCode]"
 * (default below), and reported once per request on the main thread.
 */
public class LocationManagerProxy {
    static final String DEFAULT_LOCATION = "39.908692,116.397477,010";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** Reports the current fix to the listener; the interval and distance don't matter for a place that doesn't move. */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    String[] parts = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
                    listener.onLocationChanged(new AMapLocation(provider, Double.parseDouble(parts[0].trim()),
                            Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : ""));
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
