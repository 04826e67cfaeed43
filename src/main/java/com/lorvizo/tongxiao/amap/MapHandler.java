/*
 * Handler bound to LocationAct. Every message code other than 1 is ignored.
 */
package com.lorvizo.tongxiao.amap;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (sent when a finger leaves the map) bounces LocationAct's centre pin.
 */
class MapHandler extends Handler {
	final LocationAct activity;

	MapHandler(LocationAct activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.bounceIcon();
		}
	}
}
