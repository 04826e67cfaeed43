/*
 * Back-press listener for RegisterStep2Fragment that returns false, so, unlike BackListener, it
 * claims no back press and shows no dialog.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;

class StepTwoBackListener implements SubPageAct.BackPressListener {
    final RegisterStep2Fragment step;

    StepTwoBackListener(RegisterStep2Fragment step) {
        this.step=step;
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }
}
