/*
 * Answers the shield dialog for a circle card: onConfirm does nothing, and onCancel passes the
 * card id from the view's tag to the adapter's shield.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

/**
 * 卡片屏蔽_确认
 */
class CircleShieldConfirmListener implements AlertDialogHelper.AlertDialogListener {
	final CircleListAdapter.CircleItemHolder holder;
	final View view;
	
	CircleShieldConfirmListener(CircleListAdapter.CircleItemHolder holder, View view) {
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {
		holder.adapter.shield(view.getTag().toString());
	}
}
