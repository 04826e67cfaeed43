/*
 * Dialog listener for the clear-history prompt in GroupSettingFragment; its onCancel callback runs
 * fragment.clearMessages, and onConfirm does nothing.
 */
package com.lorvizo.tongxiao.im.group;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

class ClearConfirmListener implements AlertDialogHelper.AlertDialogListener {
    final GroupSettingFragment fragment;

    ClearConfirmListener(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        fragment.clearMessages();
    }
}
