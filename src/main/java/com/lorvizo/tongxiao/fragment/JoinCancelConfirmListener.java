/*
 * Listener for the dialog that confirms cancelling the user's sign-up on the activity detail
 * screen. It forwards to ActDetailFragment.cancelJoin and holds no other state.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

/**
 * Only the left button ("确定", reported as onCancel) cancels the sign-up; the other does nothing.
 */
class JoinCancelConfirmListener implements AlertDialogHelper.AlertDialogListener {
    final ActDetailFragment target;

    JoinCancelConfirmListener(ActDetailFragment hostFragment) {
        this.target = hostFragment;
    }

    @Override
    public void onCancel() {
        target.cancelJoin();
    }

    @Override
    public void onConfirm() {

    }
}
