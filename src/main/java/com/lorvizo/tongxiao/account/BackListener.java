/*
 * Routes back presses on AccountNoticeFragment to its exit confirmation dialog, returning true
 * every time it handles one.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;

class BackListener implements SubPageAct.BackPressListener {
    final AccountNoticeFragment fragment;

    BackListener(AccountNoticeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public boolean handleBackPress() {
        fragment.showExitDialog();
        return true;
    }
}
