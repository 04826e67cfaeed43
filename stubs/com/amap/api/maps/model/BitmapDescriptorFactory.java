/* Stand-in for AMap's BitmapDescriptorFactory: makes marker images from a resource or a hue. */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }

    public static BitmapDescriptor fromResource(int resId) {
        // Keeps only the id in this stub; AMap loads the image.
        return new BitmapDescriptor(resId, 0F);
    }
}
