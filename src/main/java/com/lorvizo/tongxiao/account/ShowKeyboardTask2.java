package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.util.StringUtils;

class ShowKeyboardTask2 implements Runnable {
	
	final RegisterFragment fragment;
	
	ShowKeyboardTask2(RegisterFragment fragment){
		this.fragment =fragment;
	}

	@Override
	public void run() {
		StringUtils.showKeyboard(fragment.phoneEdit);
	}
}
