/*
 * Back-press handler for the register page: opens the login/register page in a new SubPageAct,
 * finishes the current activity, and reports the press as handled.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;

class RegisterBackListener implements SubPageAct.BackPressListener{

	final RegisterFragment fragment;
	
	RegisterBackListener(RegisterFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean handleBackPress() {
		SubPageAct.start(fragment.activity, LoginRegisterFragment.class.getName());
        fragment.activity.finish();
		return true;
	}
}
