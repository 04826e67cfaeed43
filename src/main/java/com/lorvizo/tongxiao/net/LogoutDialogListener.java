/*
 * Handles the forced-logout dialog that ApiCallback raises for status -1007. Confirm does nothing,
 * while cancel clears Prefs, which holds the access token ApiClient sends, opens the
 * login/register page and finishes the owner's JuShouAct.
 */
package com.lorvizo.tongxiao.net;

import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.account.LoginRegisterFragment;
import com.lorvizo.tongxiao.util.Prefs;

class LogoutDialogListener implements AlertDialogHelper.AlertDialogListener{

	final ApiCallback owner;
	
	LogoutDialogListener(ApiCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void onConfirm() {
	}

	@Override
	public void onCancel() {
        Prefs.clear();
        SubPageAct.start((JuShouAct) owner.context, LoginRegisterFragment.class.getName());
        ((JuShouAct) owner.context).finish();
	}
}
