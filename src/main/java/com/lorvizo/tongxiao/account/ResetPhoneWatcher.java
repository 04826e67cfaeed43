/*
 * Binds the phone watcher of the reset-password screen to its code field, which is read once, when
 * the watcher is built.
 */
package com.lorvizo.tongxiao.account;

/**
 * Watches the phone field of ForgetPwdFragment: once a whole phone number is typed, focus moves on to the
 * code field.
 */
class ResetPhoneWatcher extends PhoneTextWatcher {

	ResetPhoneWatcher(ForgetPwdFragment fragment) {
		super(fragment.codeEdit);
	}
}
