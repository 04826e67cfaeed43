/*
 * Runnable that shows the soft keyboard on the register screen's phone field. The field is read
 * when the task runs, not when it is built.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.util.StringUtils;

class ShowRegisterKeyboardTask implements Runnable {
	
	final RegisterFragment fragment;
	
	ShowRegisterKeyboardTask(RegisterFragment fragment){
		this.fragment =fragment;
	}

	@Override
	public void run() {
		StringUtils.showKeyboard(fragment.phoneEdit);
	}
}
