/*
 * Set on the filter popup by FilterPopupHelper; whenever that popup closes, it calls the
 * listener's onDismiss and logs the event.
 */
package com.lorvizo.tongxiao.dialog;

import android.widget.PopupWindow;

import com.lorvizo.tongxiao.util.Logger;

class FilterDismissListener implements PopupWindow.OnDismissListener {
	final FilterPopupHelper helper;
	final FilterPopupHelper.FilterListener listener;


	FilterDismissListener(FilterPopupHelper helper, FilterPopupHelper.FilterListener listener) {
		this.helper = helper;
		this.listener = listener;
	}


	@Override
	public void onDismiss() {
		listener.onDismiss();
		Logger.log("dismiss");

	}

}
