/*
 * Handles the password reset reply for ForgetPwdFragment. A non-null entity has the phone saved
 * under mobile in Prefs; the callback then finishes the activity and shows the server's message. A
 * null entity or an error only shows a toast, and the form stays open.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.RegisterEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class ResetPwdCallback extends
		ApiCallback<RegisterEntity> {

	ResetPwdCallback(ForgetPwdFragment fragment,
			String phone) {
		this.fragment = fragment;
		this.phone = phone;
	}

	public void handleResponse(RegisterEntity entity) {
		if (entity != null) {
			// Uses the same mobile key that LoginCallback writes, so the reset phone replaces any
			// phone stored earlier.
			Prefs.put("mobile", this.phone);
			this.fragment.activity.finish();
			// The toast is posted after finish has been called, using the finishing activity as
			// its context.
			ToastUtil.show(this.fragment.activity, entity.getMsg());
		} else {
			ToastUtil.show(this.fragment.activity, R.string.hint_unknow_error);
		}
	}

	@Override
	public void onError(BaseEntity entity) {
		ToastUtil.show(this.fragment.activity, entity.getMsg());
	}

	@Override
	public void onEntityLoaded(RegisterEntity entity) {
		handleResponse(entity);
	}

	final ForgetPwdFragment fragment;
	final String phone;
}
