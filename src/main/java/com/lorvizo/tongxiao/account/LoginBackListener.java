package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;

class LoginBackListener
		implements SubPageAct.BackPressListener {
	final LoginFragment fragment;

	LoginBackListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	// Back returns to the login/register start page instead of just closing.
	@Override
	public boolean handleBackPress() {
		// Back opens the start page and closes this one instead of returning to whatever was
		// below.
		SubPageAct.start(this.fragment.activity,
				LoginRegisterFragment.class.getName());
		this.fragment.activity.finish();
		return true;
	}
}
