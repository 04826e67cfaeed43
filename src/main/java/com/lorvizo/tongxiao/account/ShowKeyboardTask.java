/*
 * Task that LoginFragment posts with a 200 ms delay. When it runs, it opens the soft keyboard on
 * LoginFragment's phone field.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.util.StringUtils;

class ShowKeyboardTask
		implements Runnable {

	ShowKeyboardTask(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		StringUtils.showKeyboard(this.fragment.phoneEdit);
	}

	final LoginFragment fragment;
}
