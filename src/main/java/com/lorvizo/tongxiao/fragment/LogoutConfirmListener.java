/*
 * Dialog listener for the logout prompt. Its onCancel callback runs the logout and onConfirm does
 * nothing.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

import io.rong.imkit.RongIM;

class LogoutConfirmListener implements AlertDialogHelper.AlertDialogListener {
    final SettingFragment fragment;

    LogoutConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

        // The RongIM session is logged out only when an instance exists, before the server logout
        // is posted.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }

        fragment.logout();
    }

    @Override
    public void onConfirm() {

    }
}
