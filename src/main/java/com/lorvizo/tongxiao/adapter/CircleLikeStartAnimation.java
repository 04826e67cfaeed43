/*
 * First stage of the like animation chain. When the animation it listens to ends, it drops the
 * like icon in from 150 px above the start point, shrinking from 1.8 times its size and fading in.
 * It then hands off to CircleLikeEndAnimation, which reads this object's holder and coordinates.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 点赞_动画开始
 */
class CircleLikeStartAnimation implements Animation.AnimationListener {
	final CircleListAdapter.CircleItemHolder holder;
	final float startX;
	final float startY;
	
	CircleLikeStartAnimation(CircleListAdapter.CircleItemHolder holder, float startX, float startY) {
		this.holder = holder;
		this.startX = startX;
		this.startY = startY;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		AnimationSet set = new AnimationSet(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1.0f);

		// Y runs from startY - 150 to startY; for example, a startY of 300 moves from 150 to 300
		// while X stays fixed.
		TranslateAnimation translateAnimation = new TranslateAnimation(startX, startX, startY-150, startY);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
		set.addAnimation(translateAnimation);
		set.setDuration(100);
		set.setInterpolator(new DecelerateInterpolator());
		set.setFillAfter(false);
		// The 500 ms offset plus the 100 ms duration means the drop finishes about 600 ms after
		// this callback.
		set.setStartOffset(500);
		set.setAnimationListener(new CircleLikeEndAnimation(this));

		holder.likeIv.startAnimation(set);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
