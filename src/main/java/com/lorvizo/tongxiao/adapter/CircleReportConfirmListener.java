/*
 * Answers the report dialog for a circle card: onConfirm does nothing, and onCancel sends a report
 * for the card id in the view's tag with the fixed code "5".
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.net.ApiClient;

/**
 * 卡片举报_确认
 */
class CircleReportConfirmListener implements AlertDialogHelper.AlertDialogListener {
	final CircleListAdapter.CircleItemHolder holder;
	final View view;
	
	CircleReportConfirmListener(CircleListAdapter.CircleItemHolder holder, View view) {
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {
		ApiClient.reportContent(view.getTag().toString(), "5");
	}
}
