/* Stand-in for AMap's Marker: a marker the map holds, with its position and info window state. */
package com.amap.api.maps.model;

public final class Marker {
    final MarkerOptions options;
    LatLng position;
    boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
