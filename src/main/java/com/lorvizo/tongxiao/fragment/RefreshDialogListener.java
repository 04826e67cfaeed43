package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

class RefreshDialogListener implements AlertDialogHelper.AlertDialogListener {
    final ActDetailFragment owner;

    RefreshDialogListener(ActDetailFragment owner) {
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
