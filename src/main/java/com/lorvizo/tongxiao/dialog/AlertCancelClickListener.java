/*
 * Wired by AlertDialogHelper to the right-hand btn_cancel button; a click closes the dialog, then
 * calls onConfirm on the listener when one was given.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;

class AlertCancelClickListener implements View.OnClickListener {
	final AlertDialogHelper helper;
	final AlertDialogHelper.AlertDialogListener callback;


	AlertCancelClickListener(AlertDialogHelper helper, AlertDialogHelper.AlertDialogListener callback) {
		this.helper = helper;
		this.callback = callback;
	}


	@Override
	public void onClick(View v) {
		helper.dialog.dismiss();
		if (callback != null) {
			callback.onConfirm();
		}
	}

}
