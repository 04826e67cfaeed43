package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

/**
 * Only confirm is passed on to the host; cancel does nothing.
 */
class PublishRetryListener implements AlertDialogHelper.AlertDialogListener {
    final AlertHostFragment target;

    PublishRetryListener(AlertHostFragment hostFragment) {
        this.target = hostFragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        target.onAlertConfirmed();
    }
}
