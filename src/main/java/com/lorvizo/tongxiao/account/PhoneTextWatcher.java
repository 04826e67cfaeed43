/*
 * Checks the trimmed text after every edit, and whenever NumberUtils.isPhoneNumber accepts it,
 * passes the stored next field to StringUtils.showKeyboard. Any later edit that keeps the number
 * valid calls showKeyboard again.
 */
package com.lorvizo.tongxiao.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lorvizo.tongxiao.util.NumberUtils;
import com.lorvizo.tongxiao.util.StringUtils;

/**
 * Watches a phone field: once a whole phone number is typed, focus moves on to the next field
 * (RegisterFragment's code field; LoginPhoneWatcher and ResetPhoneWatcher name theirs).
 */
class PhoneTextWatcher implements TextWatcher {
	final EditText next;

	PhoneTextWatcher(RegisterFragment fragment) {
		this(fragment.codeEdit);
	}

	PhoneTextWatcher(EditText next) {
		this.next = next;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (NumberUtils.isPhoneNumber(s.toString().trim())) {
			StringUtils.showKeyboard(next);
		}
	}
}
