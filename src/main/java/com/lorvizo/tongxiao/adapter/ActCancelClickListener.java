/*
 * Shows a confirm dialog when the cancel control on an activity row is clicked. The dialog's
 * listener later reads this object's holder, act and position to cancel the right activity at the
 * right row.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.entity.ActEntity;

/**
 * 去取消活动
 */
class ActCancelClickListener implements View.OnClickListener {
	final ActListAdapter.ActViewHolder holder;
	final ActEntity act;
	final int position;
	
	ActCancelClickListener(ActListAdapter.ActViewHolder holder, ActEntity act, int position) {
		this.holder = holder;
		this.act = act;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		// The dialog takes the adapter's context and gets a new confirm listener on each click.
		AlertDialogHelper helper = new AlertDialogHelper(holder.adapter.mContext, 
				R.mipmap.alert_icon, 
				"是否要取消该活动？", 
				"确定", "取消", 
				new ActCancelConfirmListener(this));
		helper.show();
	}
}
