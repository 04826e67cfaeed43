/*
 * Second stage of the like animation. When the like icon's drop ends, it hides that icon and plays
 * a 400 ms rise-and-fade on the add-one text, whose end goes to CircleLikeHideAnimation. It
 * reaches the row and the start point through the CircleLikeStartAnimation that created it.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 点赞_动画结束
 */
class CircleLikeEndAnimation implements Animation.AnimationListener {
	final CircleLikeStartAnimation previous;
	
	CircleLikeEndAnimation(CircleLikeStartAnimation previous) {
		this.previous = previous;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		previous.holder.likeIv.setVisibility(View.GONE);
		AnimationSet set = new AnimationSet(true);

		// The text grows from its normal size to 1.2 times, around its own centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

		// The text moves 10 px right and 50 px up from the start point; for example, a start of
		// (100, 200) ends at (110, 150).
		TranslateAnimation translateAnimation = new TranslateAnimation(previous.startX, previous.startX+10, previous.startY, previous.startY-50);
		set.addAnimation(scaleAnimation);
		set.addAnimation(alphaAnimation);
		set.addAnimation(translateAnimation);
		set.setDuration(400);
		set.setInterpolator(new AccelerateInterpolator());
		// No fill-after, so the text returns to its normal state at the end, and the hide listener
		// then removes it.
		set.setFillAfter(false);
		set.setAnimationListener(new CircleLikeHideAnimation(this));

		previous.holder.addOneTv.setVisibility(View.VISIBLE);
		previous.holder.addOneTv.startAnimation(set);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
}
