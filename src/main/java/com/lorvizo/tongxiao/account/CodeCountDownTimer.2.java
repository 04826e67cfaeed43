package com.lorvizo.tongxiao.account;

import android.os.CountDownTimer;

/**
 * Drives the resend label on ForgetPwdFragment's code button and keeps the button disabled until
 * the countdown ends.
 */
class CodeCountDownTimer extends
		CountDownTimer {
	CodeCountDownTimer(ForgetPwdFragment paramForgetPwdFragment,
			long paramLong1, long paramLong2) {
		super(paramLong1, paramLong2);
		this.fragment = paramForgetPwdFragment;
	}

	@Override
	public void onFinish() {
		// Only when the countdown ends can the button be tapped again.
		this.fragment.codeBtn.setText("重新获取");
		this.fragment.codeBtn.setEnabled(true);
	}

	@Override
	public void onTick(long paramLong) {
		// Whole seconds left, truncated; for example, 59999 ms shows 59.
		this.fragment.codeBtn.setText("重新获取" + paramLong / 1000L);
		this.fragment.codeBtn.setEnabled(false);
	}

	final ForgetPwdFragment fragment;
}
