/*
 * Builds a square alert dialog with a title, an icon drawn above the title and up to two buttons,
 * and shows it on request. The left btn_ok button is wired to AlertOkClickListener, which reports
 * onCancel. The right btn_cancel button is wired to AlertCancelClickListener, which reports
 * onConfirm. Each closes the dialog first and skips the callback when the listener is null.
 */
package com.lorvizo.tongxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;

/**
 * 对话框
 * 
 */
public class AlertDialogHelper {
	Dialog dialog;

	/**
	 * 提示对话框:
	 * 
	 * 
	 * @param context
	 * @param res
	 *            标题图标
	 * @param title
	 * @param leftStr
	 * @param rightStr
	 * @param listener
	 *            回调函数
	 */

	public AlertDialogHelper(Context context, int res, String title,
			String leftStr, String rightStr, AlertDialogListener listener) {
		this.buildDialog(context, res, title, leftStr, rightStr, listener);
	}

	private void buildDialog(final Context context, int res, String title,
			final String leftStr, final String rightStr,
			final AlertDialogListener listener) {
		dialog = new Dialog(context, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.dialog_alert);
		TextView tvLeft = (TextView) dialog.findViewById(R.id.btn_ok);
		TextView tvRight = (TextView) dialog.findViewById(R.id.btn_cancel);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
		// Concatenating with an empty string turns a null title into the text "null".
		tvTitle.setText("" + title);
		// The icon resource goes in the top drawable slot; a res of 0 sets no drawable.
		tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
		// An empty left label hides that button and gives the right button the dlg_button
		// background instead; the right label is handled the same way, so with both empty both
		// buttons are hidden.
		if (StringUtils.isNotEmpty(leftStr)) {
			tvLeft.setText(leftStr);
			tvLeft.setOnClickListener(new AlertOkClickListener(this, listener));
		} else {
			tvLeft.setVisibility(View.GONE);
			tvRight.setBackgroundResource(R.drawable.dlg_button);
		}
		if (StringUtils.isNotEmpty(rightStr)) {
			tvRight.setText(rightStr);
			tvRight.setOnClickListener(new AlertCancelClickListener(this,
					listener));
		} else {
			tvRight.setVisibility(View.GONE);
			tvLeft.setBackgroundResource(R.drawable.dlg_button);
		}
		Window dlgWin = dialog.getWindow();
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Square window at three quarters of the screen width, e.g. a 1080 px wide screen gives
		// 810 by 810.
		attributes.width = 3 * screenWidth / 4;
		attributes.height = attributes.width;

		dlgWin.setAttributes(attributes);
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public interface AlertDialogListener {
		void onConfirm();

		void onCancel();
	}

}
