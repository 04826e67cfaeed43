package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;

class BackPressHandler implements SubPageAct.BackPressListener {
	final AccountBlockedFragment fragment;

	BackPressHandler(AccountBlockedFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Always consumes the back press and asks before leaving the form.
	 */
	@Override
	public boolean handleBackPress() {
		fragment.dismissDialog();
		return true;
	}
}
