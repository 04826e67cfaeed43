/*
 * Click listener for the ignore button on a friend request row of FriendListNewAdapter. As with
 * the agree listener, the holder and the user are fixed when the listener is made.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.entity.UserEntity;

/**
 * Sends this row's user to the adapter's answerRequest call with action code "5".
 */
class FriendIgnoreClickListener implements View.OnClickListener {
	final FriendListNewAdapter.FriendItemHolder holder;
	final UserEntity entity;
	
	FriendIgnoreClickListener(FriendListNewAdapter.FriendItemHolder holder, UserEntity entity) {
		this.holder = holder;
		this.entity = entity;
	}
	
	@Override
	public void onClick(View v) {
		holder.adapter.answerRequest(entity, "5");
	}
}
