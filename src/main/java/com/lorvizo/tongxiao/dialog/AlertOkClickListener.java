/*
 * Wired by AlertDialogHelper to the left-hand btn_ok button; a click closes the dialog, then calls
 * onCancel on the listener when one was given.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;

class AlertOkClickListener implements View.OnClickListener {
	final AlertDialogHelper helper;
	final AlertDialogHelper.AlertDialogListener callback;


	AlertOkClickListener(AlertDialogHelper helper, AlertDialogHelper.AlertDialogListener callback) {
		this.helper = helper;
		this.callback = callback;
	}


	@Override
	public void onClick(View v) {
		helper.dialog.dismiss();
		if (callback != null) {
			callback.onCancel();
		}
	}

}
