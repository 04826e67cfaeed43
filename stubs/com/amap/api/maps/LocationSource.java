/* Stand-in for AMap's LocationSource: what feeds the map the user's location; the map activates it while it shows my location. */
package com.amap.api.maps;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(android.location.Location location);
    }
}
