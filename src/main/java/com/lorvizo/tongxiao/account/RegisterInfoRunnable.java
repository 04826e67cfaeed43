/*
 * Runnable that calls RegisterStep3Fragment.loadRegisterInfo when it runs, so the load can be
 * posted for later.
 */
package com.lorvizo.tongxiao.account;

/**
 * 延迟读取已填写的注册信息
 */
class RegisterInfoRunnable implements Runnable {
	final RegisterStep3Fragment fragment;

	RegisterInfoRunnable(RegisterStep3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadRegisterInfo();
	}
}
