/*
 * Builds a centered, square dialog from one of two register layouts and shows it on request; only
 * its cancel button is wired, through RegisterCancelListener.
 */
package com.lorvizo.tongxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvizo.tongxiao.R;

public class RegisterDialog implements View.OnClickListener {
	View.OnClickListener clickListener;
	Dialog dialog;

	/**
	 * Uses skip 0, which selects the dialog_alert_register layout.
	 */
	public RegisterDialog(Context context) {
		buildDialog(context, 0);
	}

	public RegisterDialog(FragmentActivity context, int skip) {
		buildDialog(context, skip);
	}

	private void buildDialog(Context context, int skip) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.MyDialogStyleBottom);
			// A positive skip picks dialog_alert_register2; zero or a negative value picks
			// dialog_alert_register.
			dialog.setContentView(skip > 0 ? R.layout.dialog_alert_register2
					: R.layout.dialog_alert_register);
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(
					new RegisterCancelListener(this));
			Window dlgWin = dialog.getWindow();
			WindowManager.LayoutParams attributes = dialog.getWindow()
					.getAttributes();
			dlgWin.setGravity(Gravity.CENTER);
			DisplayMetrics dm = new DisplayMetrics();
			dialog.getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Three quarters of the screen width on both sides, e.g. a 1080 px wide screen gives
			// 810 by 810.
			attributes.width = 3 * screenWidth / 4;
			attributes.height = attributes.width;
			dlgWin.setAttributes(attributes);
		}
	}

	public void show() {
		this.dialog.show();
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		this.clickListener.onClick(v);
	}

}
