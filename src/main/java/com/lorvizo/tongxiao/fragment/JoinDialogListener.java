/*
 * Reacts to the join-success dialog built by JoinSuccessCallback. Confirming does nothing, and
 * cancelling scrolls the detail list to the position equal to handUpAdapter's row count.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

class JoinDialogListener implements AlertDialogHelper.AlertDialogListener {
    final JoinSuccessCallback owner;

    JoinDialogListener(JoinSuccessCallback joinSuccessCallback) {
        owner = joinSuccessCallback;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        owner.owner.listView.setSelection(owner.owner.handUpAdapter.getCount());
    }
}
