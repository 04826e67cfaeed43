/*
 * Handles the region list reply for HometownSelectFragment by writing straight into that
 * fragment's adapter and list. A loaded, non-null entity replaces the adapter contents with its
 * list. On an error or a null entity the adapter is left as it was.
 */
package com.lorvizo.tongxiao.account;

import android.content.Context;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendArrayEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

class HometownCallback extends
		ApiCallback<FriendArrayEntity> {
	final HometownSelectFragment fragment;

	HometownCallback(HometownSelectFragment fragment,
			Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onError(BaseEntity entity) {
		this.fragment.listView.setEmptyView(this.fragment.noDataView);
	}

	public void updateList(FriendArrayEntity entity) {
		if (entity != null)
			this.fragment.adapter.updata(entity.getList());
		// The empty view is set on every path, so noDataView shows whenever the adapter is left
		// with no rows.
		this.fragment.listView.setEmptyView(this.fragment.noDataView);
	}

	@Override
	public void onEntityLoaded(FriendArrayEntity entity) {
		updateList(entity);
	}
}
