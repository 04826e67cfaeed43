/* Stand-in for AMap's MapView: a plain View holding one AMap; drags move its camera and reach the map's touch listener. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends View {
    private final AMap map = new AMap(this);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle bundle) {
        if (bundle != null && bundle.containsKey("amap.camera")) {
            double[] c = bundle.getDoubleArray("amap.camera");
            map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3]);
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        CameraPosition c = map.camera;
        bundle.putDoubleArray("amap.camera", new double[]{c.target.latitude, c.target.longitude, c.zoom, c.bearing});
    }

    /** The location source runs only while the map is resumed and shows my location. */
    public void onResume() {
        map.setSourceActive(map.isMyLocationEnabled());
    }

    public void onPause() {
        map.setSourceActive(false);
    }

    public void onDestroy() {
        map.setMyLocationEnabled(false);
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = 0;
        float dy = 0;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dx = event.getX() - lastX;
            dy = event.getY() - lastY;
        }
        lastX = event.getX();
        lastY = event.getY();
        map.onTouch(event, dx, dy);
        return true;
    }
}
