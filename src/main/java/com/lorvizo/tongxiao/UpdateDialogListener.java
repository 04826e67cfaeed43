/*
 * Handles a button of the update dialog and acts according to whether the update is forced.
 */
package com.lorvizo.tongxiao;

import android.content.DialogInterface;

import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.entity.UpdateEntity;

class UpdateDialogListener implements DialogInterface.OnClickListener {
    final JuShouAct activity;
    final UpdateEntity updateEntity;

    UpdateDialogListener(JuShouAct act, UpdateEntity base) {
        activity = act;
        updateEntity = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A forced update closes the activity along with the dialog. Otherwise the offered version
        // is stored under "IgnoredVersion" in Prefs before the dialog closes.
        if (updateEntity.getForceUpdate()) {
            dialog.dismiss();
            activity.finish();
        } else {
            Prefs.put("IgnoredVersion", updateEntity.version);
            dialog.dismiss();
        }
    }
}
