/*
 * Each constructor fills exactly one fragment field and leaves the other null, and codeButton()
 * picks the button from whichever one is set.
 */
package com.lorvizo.tongxiao.account;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the send-code button (RegisterFragment or ForgetPwdFragment) and keeps it
 * disabled until the timer finishes.
 */
class CodeCountdownTimer extends CountDownTimer {
    final RegisterFragment fragment;
    final ForgetPwdFragment forgetPwdFragment;

    CodeCountdownTimer(RegisterFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=fragment;
        this.forgetPwdFragment=null;
    }

    CodeCountdownTimer(ForgetPwdFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment=null;
        this.forgetPwdFragment=fragment;
    }

    private TextView codeButton() {
        return fragment != null ? fragment.codeButton : forgetPwdFragment.codeBtn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division shows whole seconds left; for example, 59,400 ms remaining gives 59.
        codeButton().setText("重新获取" + millisUntilFinished / 1000);
        // The button is disabled again on every tick, so it stays locked even if something
        // re-enabled it mid-countdown.
        codeButton().setEnabled(false);
    }

    @Override
    public void onFinish() {
        // On finish the seconds suffix is dropped and the button is enabled for another request.
        codeButton().setText("重新获取");
        codeButton().setEnabled(true);
    }
}
