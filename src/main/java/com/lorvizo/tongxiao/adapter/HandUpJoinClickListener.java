/*
 * Toggles whether a hand-up entry is selected, using the choice button's progress as the state. A
 * progress of 0 means unselected, and any other value means selected.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.net.ApiClient;

/**
 * 选中
 */
class HandUpJoinClickListener implements View.OnClickListener {
	final HandUpAdapter.HandUpItemHolder holder;
	final ActDetailEntity.Obj join;
	
	HandUpJoinClickListener(HandUpAdapter.HandUpItemHolder holder, ActDetailEntity.Obj join) {
		this.holder = holder;
		this.join = join;
	}
	
	@Override
	public void onClick(final View v) {
		String url;

		// From 0, the button animates toward success and the select URL is used; otherwise the
		// button resets to 0 and the unselect URL is used.
		if (holder.choiceButton.getProgress() == 0) {
			holder.adapter.simulateSuccessProgress(holder.choiceButton);
			url = ApiClient.getActivityJoinSelectUrl(join.join_id);
		} else {
			holder.choiceButton.setProgress(0);
			url = ApiClient.getActivityJoinUnselectUrl(join.join_id);
		}
		
		// The flag is read after the branch above has run, so it reflects the button's current
		// progress, not its value before the click.
		holder.adapter.selectJoin(url, holder.choiceButton.getProgress() == 0);
	}
}
