/*
 * Copies each value of a ValueAnimator onto a CircularProgressButton's progress, so the animator
 * drives the button's fill.
 */
package com.lorvizo.tongxiao.adapter;

import android.animation.ValueAnimator;

import com.dd.CircularProgressButton;

/**
 * 进度_动画
 */
class CircularProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final HandUpAdapter adapter;
	final CircularProgressButton button;

	CircularProgressAnimatorListener(HandUpAdapter adapter, CircularProgressButton button) {
		this.adapter = adapter;
		this.button = button;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// The cast requires an animator built from int values, such as ValueAnimator.ofInt; float
		// values would throw ClassCastException.
		Integer newValue = (Integer) valueAnimator.getAnimatedValue();
		button.setProgress(newValue);
	}
}
