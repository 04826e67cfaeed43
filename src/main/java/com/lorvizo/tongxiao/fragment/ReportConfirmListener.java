/*
 * Dialog listener for the report prompt. Its onCancel callback reports the viewed user by sending
 * fragment.userId with type "2", and onConfirm does nothing.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

class ReportConfirmListener implements AlertDialogHelper.AlertDialogListener {
    final UserInfoFragment fragment;

    ReportConfirmListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

        ApiClient.reportContent(
                fragment.userId, "2");
    }

    @Override
    public void onConfirm() {

    }
}
