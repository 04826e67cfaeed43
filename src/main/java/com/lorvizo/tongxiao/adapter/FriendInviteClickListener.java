package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.entity.UserEntity;

/**
 * Sends this row's user to the adapter's network call with action code "3".
 */
class FriendInviteClickListener implements View.OnClickListener {
	final FriendListNewAdapter.FriendItemHolder holder;
	final UserEntity entity;
	
	FriendInviteClickListener(FriendListNewAdapter.FriendItemHolder holder, UserEntity entity) {
		this.holder = holder;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		holder.adapter.network(entity, "3");
	}
}
