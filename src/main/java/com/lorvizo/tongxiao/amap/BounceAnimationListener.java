/*
 * Animation listener for the bounce of LocationAct's centre pin. Only the end of the animation is
 * acted on, and start and repeat are ignored.
 */
package com.lorvizo.tongxiao.amap;

import android.view.animation.Animation;

/**
 * When the bounce ends the centre pin is set back to rest on the map centre, where the search
 * point is read.
 */
class BounceAnimationListener implements Animation.AnimationListener {
	final LocationAct activity;

	BounceAnimationListener(LocationAct activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.locateIcon.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
