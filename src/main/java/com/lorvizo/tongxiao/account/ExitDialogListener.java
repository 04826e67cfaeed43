/*
 * Reacts to the buttons of RegisterStep3Fragment's exit dialog; cancelling abandons registration
 * and goes back to the login screen.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.util.Prefs;

class ExitDialogListener implements AlertDialogHelper.AlertDialogListener {
	final RegisterStep3Fragment fragment;

	ExitDialogListener(RegisterStep3Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {
		/*
		 * 返回登录界面
		 */
		Prefs.clear();
		// Prefs is cleared before the login screen starts so no stored values carry over, and the
		// current activity is finished so back does not return here.
		SubPageAct.start(fragment.activity, LoginRegisterFragment.class.getName());
		fragment.activity.finish();
	}
}
