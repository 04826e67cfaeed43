/* Stand-in for AMap's AMap: the state of one map (camera, markers, my-location setup, listeners); MapView shows it. */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10F, 0F);
    private MyLocationStyle myLocationStyle;
    private float myLocationRotateAngle;
    private int myLocationType;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean sourceActive;
    Location myLocation;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapTouchListener mapTouchListener;

    /** Receives the fixes of the location source while it is active. */
    private final LocationSource.OnLocationChangedListener sourceListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            // My-location type 1 (locate) centres the camera on the first fix only.
            if (myLocation == null) {
                camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom, camera.bearing);
            }
            myLocation = location;
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps to the new centre and zoom at once in this stub, keeping the bearing, unlike AMap,
        // which moves the camera over time.
        camera = new CameraPosition(update.target, update.zoom, camera.bearing);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Showing my location activates the location source; hiding it deactivates the source. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        setSourceActive(enabled);
    }

    void setSourceActive(boolean active) {
        if (locationSource == null || active == sourceActive) {
            return;
        }
        sourceActive = active;
        if (active) {
            locationSource.activate(sourceListener);
        } else {
            locationSource.deactivate();
        }
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /** A drag moves the map under the finger: the new centre is the point that now sits under the view's middle. */
    void onTouch(MotionEvent event, float dx, float dy) {
        if (dx != 0 || dy != 0) {
            LatLng target = getProjection().fromScreenLocation(new Point(Math.round(view.getWidth() / 2F - dx), Math.round(view.getHeight() / 2F - dy)));
            camera = new CameraPosition(target, camera.zoom, camera.bearing);
        }
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }
}
