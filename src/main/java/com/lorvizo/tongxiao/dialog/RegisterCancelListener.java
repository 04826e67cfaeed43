/*
 * Closes the RegisterDialog when its cancel button is tapped; nothing else is notified.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;

class RegisterCancelListener implements View.OnClickListener {
	final RegisterDialog owner;


	RegisterCancelListener(RegisterDialog owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}

}
