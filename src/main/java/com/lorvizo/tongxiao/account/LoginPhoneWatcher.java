/*
 * Reuses PhoneTextWatcher unchanged, picking LoginFragment's pwdEdit as the field that gets focus.
 */
package com.lorvizo.tongxiao.account;

/**
 * Watches the phone field of LoginFragment: once a whole phone number is typed, focus moves on to the
 * password field.
 */
class LoginPhoneWatcher extends PhoneTextWatcher {

	LoginPhoneWatcher(LoginFragment fragment) {
		super(fragment.pwdEdit);
	}
}
