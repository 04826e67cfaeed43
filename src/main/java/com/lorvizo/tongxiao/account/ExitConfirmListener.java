/*
 * Reacts to the exit dialog opened by AccountNoticeFragment; only onCancel does anything.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.util.Prefs;

class ExitConfirmListener implements AlertDialogHelper.AlertDialogListener {
    final AccountNoticeFragment fragment;

    ExitConfirmListener(AccountNoticeFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        // Stored preferences are cleared before LoginRegisterFragment is started and the current
        // activity finishes.
        Prefs.clear();
        SubPageAct.start(fragment.activity,LoginRegisterFragment.class.getName());
        fragment.activity.finish();
    }
}
