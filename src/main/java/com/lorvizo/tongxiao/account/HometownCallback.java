package com.lorvizo.tongxiao.account;

import android.content.Context;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendArrayEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

class HometownCallback extends
		ApiCallback<FriendArrayEntity> {
	final HometownSelectFragment fragment;

	HometownCallback(HometownSelectFragment paramHometownSelectFragment,
			Context paramContext) {
		super(paramContext);
		this.fragment = paramHometownSelectFragment;
	}

	@Override
	public void onError(BaseEntity paramBaseEntity) {
		// On failure, the no-data view stands in for a blank list.
		this.fragment.listView.setEmptyView(this.fragment.noDataView);
	}

	public void updateList(FriendArrayEntity paramFriendArrayEntity) {
		// A null response keeps the previous level's rows in the adapter.
		if (paramFriendArrayEntity != null)
			this.fragment.adapter.updata(paramFriendArrayEntity.getList());
		// Set even when the response is null, so an empty result shows the no-data view.
		this.fragment.listView.setEmptyView(this.fragment.noDataView);
	}

	@Override
	public void onEntityLoaded(FriendArrayEntity paramBaseEntity) {
		updateList((FriendArrayEntity) paramBaseEntity);
	}
}
