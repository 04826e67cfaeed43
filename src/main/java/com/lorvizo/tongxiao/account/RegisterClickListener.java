/*
 * Action bar handler for LoginFragment. It opens RegisterFragment in SubPageAct and then finishes
 * the login activity.
 */
package com.lorvizo.tongxiao.account;

import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;

class RegisterClickListener implements
		View.OnClickListener {
	final LoginFragment fragment;

	RegisterClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		SubPageAct.start(this.fragment.activity,
				RegisterFragment.class.getName());
		this.fragment.activity.finish();
	}
}
