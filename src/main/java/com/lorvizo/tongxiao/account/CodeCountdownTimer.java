package com.lorvizo.tongxiao.account;

import android.os.CountDownTimer;

/**
 * Counts down on the send-code button and keeps it disabled until the timer finishes.
 */
class CodeCountdownTimer extends CountDownTimer {
    final RegisterFragment fragment;

    CodeCountdownTimer(RegisterFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms left shows as 59.
        fragment.codeButton.setText("重新获取" + millisUntilFinished / 1000);
        fragment.codeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        fragment.codeButton.setText("重新获取");
        fragment.codeButton.setEnabled(true);
    }
}
