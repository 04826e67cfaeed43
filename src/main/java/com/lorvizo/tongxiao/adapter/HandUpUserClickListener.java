/*
 * Opens the profile of the user in a HandUpAdapter row when that user's view is clicked, using the
 * adapter's context to start the page.
 */
package com.lorvizo.tongxiao.adapter;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;

/**
 * 用户信息_打开
 */
class HandUpUserClickListener implements View.OnClickListener {
	final HandUpAdapter.HandUpItemHolder holder;
	final UserEntity entity;
	
	HandUpUserClickListener(HandUpAdapter.HandUpItemHolder holder, UserEntity entity) {
		this.holder = holder;
		this.entity = entity;
	}

	@Override
	public void onClick(final View v) {
		// Opens UserInfoFragment in a SubPageAct with the user id under "arg0".
		Bundle bundle = new Bundle();
		bundle.putString("className", UserInfoFragment.class.getName());
		bundle.putString("arg0", entity.id);
		SubPageAct.start(holder.adapter.mContext, bundle);
	}
}
