/*
 * Back press handling for RegisterStep3Fragment that always opens its exit dialog and reports the
 * press as handled.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;

class BackPressHandler implements SubPageAct.BackPressListener {
	final RegisterStep3Fragment fragment;

	BackPressHandler(RegisterStep3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleBackPress() {
		fragment.showExitDialog();
		return true;
	}
}
