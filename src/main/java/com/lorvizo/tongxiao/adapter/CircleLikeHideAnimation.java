/*
 * Last stage of the like animation: once the add-one text's rise-and-fade ends, it sets that text
 * to GONE, reaching the row through the two earlier listeners.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * 点赞_动画结束
 */
class CircleLikeHideAnimation implements Animation.AnimationListener {
	final CircleLikeEndAnimation previous;
	
	CircleLikeHideAnimation(CircleLikeEndAnimation previous) {
		this.previous = previous;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		previous.previous.holder.addOneTv.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
