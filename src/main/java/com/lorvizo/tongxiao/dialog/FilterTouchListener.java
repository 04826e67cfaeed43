/*
 * Closes the open popup when the filter popup's root view receives a touch; returning false leaves
 * the event unconsumed.
 */
package com.lorvizo.tongxiao.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class FilterTouchListener implements View.OnTouchListener  {
	final FilterPopupHelper helper;


	FilterTouchListener(FilterPopupHelper helper) {
		this.helper = helper;
	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		helper.dismissPopups();
		return false;
	}

}
