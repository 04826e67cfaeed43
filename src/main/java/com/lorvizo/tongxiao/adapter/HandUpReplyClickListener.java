package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.entity.ActDetailEntity;

class HandUpReplyClickListener implements View.OnClickListener {
	final HandUpAdapter.HandUpItemHolder holder;
	final ActDetailEntity.Obj act;
	final int position;
	
	HandUpReplyClickListener(HandUpAdapter.HandUpItemHolder holder, ActDetailEntity.Obj act, int position) {
		this.holder = holder;
		this.act = act;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// Passes the act and its row position to the fragment, which handles the row click.
		holder.adapter.fragment.showReplyInput(act, position);
	}
}
