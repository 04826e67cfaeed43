/*
 * Handles the cancel button of ActTypeDialog: closes the dialog, then calls onCancel on the
 * listener given to show.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;

class ActTypeCancelListener implements View.OnClickListener {
	final ActTypeDialog dialog;
	final ActTypeDialog.ActTypeListener listener;


	ActTypeCancelListener(ActTypeDialog dialog, ActTypeDialog.ActTypeListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}


	@Override
	public void onClick(View v) {
		dialog.dialog.dismiss();
		listener.onCancel();
	}

}
