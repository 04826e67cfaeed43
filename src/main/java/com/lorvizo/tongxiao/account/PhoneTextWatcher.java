package com.lorvizo.tongxiao.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvizo.tongxiao.util.NumberUtils;
import com.lorvizo.tongxiao.util.StringUtils;

/**
 * Watches the phone field of RegisterFragment: once a whole phone number is typed,
 * focus moves on to the code field.
 */
class PhoneTextWatcher implements TextWatcher {
	final RegisterFragment fragment;

	PhoneTextWatcher(RegisterFragment fragment) {
		this.fragment = fragment;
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
			StringUtils.showKeyboard(fragment.codeEdit);
		}
	}
}
