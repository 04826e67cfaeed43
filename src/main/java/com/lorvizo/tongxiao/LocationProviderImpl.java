/*
 * Lets the IM kit ask for a location by storing its callback on the app and then opening
 * LocationAct.
 */
package com.lorvizo.tongxiao;

import android.content.Context;
import android.content.Intent;

import com.lorvizo.tongxiao.amap.LocationAct;

import io.rong.imkit.RongIM;

class LocationProviderImpl implements RongIM.LocationProvider {
    final JuShouApp app;

    LocationProviderImpl(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        // The callback is stored before the screen starts, so it is already in place while
        // LocationAct runs.
        app.setLocationCallback(locationCallback);
        Intent intent = new Intent(context, LocationAct.class);
        // NEW_TASK is needed because the given Context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
