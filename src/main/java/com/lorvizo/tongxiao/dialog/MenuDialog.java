/*
 * Builds a square, centered menu dialog for a post, offering delete, or hide and report, plus
 * cancel. The action buttons use this object as their click handler, which closes the dialog and
 * forwards the tapped view to the caller's listener. Cancel only closes the dialog, through
 * MenuCancelListener.
 */
package com.lorvizo.tongxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvizo.tongxiao.R;

public class MenuDialog implements View.OnClickListener {
	Dialog dialog;
	/**
	 * Caller's handler; it receives the tapped button view, whose tag carries the id set in
	 * buildDialog.
	 */
	View.OnClickListener clickListener;

	/**
	 * The listener receives the clicked button view, whose tag holds the post or creater id.
	 */
	public MenuDialog(Context context, String postId, String createrId,
			boolean canDelete, View.OnClickListener listener) {
		this.clickListener = listener;
		buildDialog(context, postId, createrId, canDelete);
	}

	private void buildDialog(Context context, String postId, String createrId,
			boolean canDelete) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.MyDialogStyleBottom);
			dialog.setContentView(R.layout.dialog_menu);
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(
					new MenuCancelListener(this));
			// A post the user can delete shows only the delete button, tagged with postId. Any
			// other shows hide, tagged with createrId, and report, tagged with postId.
			if (canDelete) {
				dialog.findViewById(R.id.delBtn).setTag(postId);
				dialog.findViewById(R.id.delBtn).setOnClickListener(this);
				dialog.findViewById(R.id.delBtn).setVisibility(View.VISIBLE);
				dialog.findViewById(R.id.hideBtn).setVisibility(View.GONE);
				dialog.findViewById(R.id.reportBtn).setVisibility(View.GONE);
			} else {
				dialog.findViewById(R.id.reportBtn).setTag(postId);
				dialog.findViewById(R.id.hideBtn).setTag(createrId);
				dialog.findViewById(R.id.hideBtn).setOnClickListener(this);
				dialog.findViewById(R.id.reportBtn).setOnClickListener(this);
			}
			Window dlgWin = dialog.getWindow();
			WindowManager.LayoutParams attributes = dialog.getWindow()
					.getAttributes();
			// Centered and square at three quarters of the screen width, e.g. a 720 px wide screen
			// gives 540 by 540.
			dlgWin.setGravity(Gravity.CENTER);
			DisplayMetrics dm = new DisplayMetrics();
			dialog.getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int screenWidth = dm.widthPixels;
			attributes.width = 3 * screenWidth / 4;
			attributes.height = attributes.width;
			dlgWin.setAttributes(attributes);
		}
	}

	public void show() {
		this.dialog.show();
	}

	/**
	 * Dismisses before forwarding, so the dialog is already closed when the caller's handler runs.
	 */
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();

		this.clickListener.onClick(v);
	}

}
