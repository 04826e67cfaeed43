/*
 * Confirm button of the location picker. It reports the chosen place back to the chat that asked
 * for it, then closes the screen.
 */
package com.lorvizo.tongxiao.amap;

import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.lorvizo.tongxiao.JuShouApp;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * Hands the selected place to the chat through the LocationCallback that LocationProviderImpl
 * stored, as a LocationMessage (title as its POI, snippet as its extra), and closes the map.
 */
class ConfirmClickListener implements View.OnClickListener {
	final LocationAct activity;

	ConfirmClickListener(LocationAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RongIM.LocationProvider.LocationCallback callback = JuShouApp.getInstance().getLocationCallback();
		PoiItem item = activity.selectedItem;
		// With no pending callback nothing is reported, but the screen still closes.
		if (callback != null) {
			if (item != null) {
				LocationMessage message = new LocationMessage(item.getLatLonPoint().getLatitude(),
						item.getLatLonPoint().getLongitude(), item.getTitle());
				message.setExtra(item.getSnippet());
				callback.onSuccess(message);
			} else {
				// With no selection, the chat is told of a failure instead of receiving a message.
				callback.onFailure("no location selected");
			}
			// The callback is cleared after one use, so a later confirm cannot answer the same
			// request twice.
			JuShouApp.getInstance().setLocationCallback(null);
		}
		activity.finish();
	}
}
