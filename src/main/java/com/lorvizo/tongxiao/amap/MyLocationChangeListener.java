/*
 * Listener on the AMap my-location layer. The location value itself is not read; only the fact
 * that it changed is used.
 */
package com.lorvizo.tongxiao.amap;

import android.location.Location;

import com.amap.api.maps.AMap;

/**
 * Each new fix of the user's location bounces the centre pin, as a finger lift does.
 */
class MyLocationChangeListener implements AMap.OnMyLocationChangeListener {
	final LocationAct activity;

	MyLocationChangeListener(LocationAct activity) {
		this.activity = activity;
	}

	@Override
	public void onMyLocationChange(Location location) {
		activity.bounceIcon();
	}
}
