/*
 * Click listener for the reply action on a hand-up row of HandUpAdapter. It routes the click to
 * the fragment that owns the adapter.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.entity.ActDetailEntity;

class HandUpReplyClickListener implements View.OnClickListener {
	final HandUpAdapter.HandUpItemHolder holder;
	final ActDetailEntity.Obj join;
	final int position;
	
	HandUpReplyClickListener(HandUpAdapter.HandUpItemHolder holder, ActDetailEntity.Obj join, int position) {
		this.holder = holder;
		this.join = join;
		// The position is captured at bind time, so it has to match the row that holds join.
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the hand-up and its row position to the fragment, which opens the reply input.
		holder.adapter.fragment.showReplyInput(join, position);
	}
}
