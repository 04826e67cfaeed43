/*
 * Closes the MenuDialog when its cancel button is tapped, without notifying the caller's listener.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;

class MenuCancelListener implements View.OnClickListener {
	final MenuDialog owner;

	MenuCancelListener(MenuDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}

}
