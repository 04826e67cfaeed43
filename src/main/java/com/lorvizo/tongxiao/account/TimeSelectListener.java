/*
 * Receives the date chosen in the time picker, stores it in the fragment's birthday as formatted
 * by StringUtils.formatDate, and shows the same text in birthdayEdt.
 */
package com.lorvizo.tongxiao.account;

import com.bigkoo.pickerview.TimePopupWindow;
import com.lorvizo.tongxiao.util.StringUtils;

import java.util.Date;

class TimeSelectListener implements TimePopupWindow.OnTimeSelectListener {
	final RegisterStep3Fragment fragment;

	TimeSelectListener(RegisterStep3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeSelect(Date data) {
		fragment.birthday = StringUtils.formatDate(data);
		fragment.birthdayEdt.setText(fragment.birthday);
	}
}
