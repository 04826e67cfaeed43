/*
 * Handles the SMS code reply for ForgetPwdFragment. On success it shows the message and starts the
 * fragment's 60-second countdown. On error it shows the message, enables the code button again and
 * labels it for a retry. A null entity shows a generic error toast.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class SendCodeCallback extends
		ApiCallback<BaseEntity> {
	final ForgetPwdFragment fragment;

	SendCodeCallback(ForgetPwdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(BaseEntity entity) {
		ToastUtil.show(this.fragment.activity, entity.getMsg());
		// The button is re-enabled only on this path, which undoes the disabling that sendCode
		// did.
		this.fragment.codeBtn.setEnabled(true);
		this.fragment.codeBtn.setText("重新获取");
	}

	@Override
	public void onEntityLoaded(BaseEntity entity) {
		if (entity != null) {
			ToastUtil.show(this.fragment.activity, entity.getMsg());
			// The button is not enabled again here; countDownTimer takes over from this point.
			this.fragment.countDownTimer.start();
		} else {
			ToastUtil.show(this.fragment.activity, R.string.hint_unknow_error);
		}
	}
}
