/*
 * Opens the profile page of a user listed in CircleLikeAdapter when their row view is clicked. It
 * starts SubPageAct from the adapter's context, with the fragment's class name under "className".
 */
package com.lorvizo.tongxiao.adapter;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;

/**
 * 用户_详情
 */
class CircleLikeUserClickListener implements View.OnClickListener {
	final CircleLikeAdapter.LikeRowHolder holder;
	final UserEntity entity;
	
	CircleLikeUserClickListener(CircleLikeAdapter.LikeRowHolder holder, UserEntity entity) {
		this.holder = holder;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// Opens UserInfoFragment with the user id under "arg0".
		Bundle bundle = new Bundle();
		bundle.putString("className", UserInfoFragment.class.getName());
		bundle.putString("arg0", entity.id);
		// The adapter's context, not the clicked view's, is used to start the page.
		SubPageAct.start(holder.adapter.mContext, bundle);
	}
}
