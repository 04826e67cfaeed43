/*
 * Answers the cancel-activity dialog for ActListAdapter rows: onConfirm does nothing, and onCancel
 * asks the parent's adapter to cancel the activity by its id and row position.
 */
package com.lorvizo.tongxiao.adapter;

import com.lorvizo.tongxiao.dialog.AlertDialogHelper;

/**
 * 取消活动_确认
 */
class ActCancelConfirmListener implements AlertDialogHelper.AlertDialogListener {
	final ActCancelClickListener parent;
	ActCancelConfirmListener(ActCancelClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {
		parent.holder.adapter.cancelAct(parent.act.id, parent.position);
	}
}
