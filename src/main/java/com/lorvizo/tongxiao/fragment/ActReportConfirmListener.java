/*
 * Listener handed to AlertDialogHelper to report the activity shown in ActDetailFragment. actId is
 * read when the button is pressed, not when the listener is made.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.net.ApiClient;

class ActReportConfirmListener implements AlertDialogHelper.AlertDialogListener {
    final ActDetailFragment owner;

    ActReportConfirmListener(ActDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {

    }

    /**
     * Only cancel acts. It calls reportContent with owner.actId and "1". Confirm does nothing.
     */
    @Override
    public void onCancel() {
        ApiClient.reportContent(owner.actId, "1");
    }
}
