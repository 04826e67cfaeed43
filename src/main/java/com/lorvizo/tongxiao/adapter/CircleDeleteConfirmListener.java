/*
 * Answers the delete dialog for a circle card: onConfirm does nothing, and onCancel asks the
 * adapter to delete the card.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.entity.CircleEntity;

/**
 * 卡片删除_确认
 */
class CircleDeleteConfirmListener implements AlertDialogHelper.AlertDialogListener {
	final CircleListAdapter.CircleItemHolder holder;
	final View view;
	
	CircleDeleteConfirmListener(CircleListAdapter.CircleItemHolder holder, View view) {
		this.holder = holder;
		this.view = view;
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {
		// The view's plain tag must hold the card id and its tag_second tag the CircleEntity; a
		// missing plain tag throws on toString.
		holder.adapter.del(view.getTag().toString(),
				(CircleEntity) view.getTag(R.id.tag_second));
	}
}
