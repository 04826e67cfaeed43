/*
 * Listener handed to AlertDialogHelper from the activity detail screen. It only forwards to the
 * fragment and keeps no state of its own.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

class ActDetailCancelConfirmListener implements AlertDialogHelper.AlertDialogListener {
    final ActDetailFragment owner;

    ActDetailCancelConfirmListener(ActDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {

    }

    /**
     * Only cancel acts, and it cancels the activity. Confirm does nothing.
     */
    @Override
    public void onCancel() {
        owner.cancelActivity();
    }
}
