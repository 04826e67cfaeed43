/*
 * Set on the search popup by FilterPopupHelper; whenever that popup closes, it calls the
 * listener's onDismiss.
 */
package com.lorvizo.tongxiao.dialog;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final FilterPopupHelper helper;
	final FilterPopupHelper.FilterListener listener;


	PopupDismissListener(FilterPopupHelper helper, FilterPopupHelper.FilterListener listener) {
		this.helper = helper;
		this.listener = listener;
	}


	@Override
	public void onDismiss() {
		listener.onDismiss();
	}

}
