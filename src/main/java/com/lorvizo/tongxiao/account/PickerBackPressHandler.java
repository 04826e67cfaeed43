/*
 * Back press handling for RegisterStep3Fragment: an open time picker is closed first; otherwise
 * backToLogin decides between the exit dialog and leaving the press unhandled.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;

class PickerBackPressHandler implements SubPageAct.BackPressListener {
	final RegisterStep3Fragment fragment;

	PickerBackPressHandler(RegisterStep3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleBackPress() {
		if (fragment.timePicker.isShowing()) {
			fragment.timePicker.dismiss();
			return true;
		} else if (fragment.backToLogin) {
			fragment.showExitDialog();
			return true;
		} else{
			return false;
		}
	}
}
