/*
 * Passes the academy request's result to AcademySelectFragment. A loaded entity's list goes to the
 * adapter's updata. When loading ends, the no-data view is attached once. Errors leave the list as
 * it was.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendArrayEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

class AcademyListCallback extends
		ApiCallback<FriendArrayEntity> {
	/**
	 * The callback reads the fragment's package-private listView, noDataView and adapter fields
	 * directly.
	 */
	final AcademySelectFragment fragment;

	AcademyListCallback(AcademySelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void finishLoading() {
		super.finishLoading();
		// The empty view is attached only after the first load finishes, so the no-data view is
		// not shown while the list is still loading.
		if (this.fragment.listView.getEmptyView() == null) {
			this.fragment.listView.setEmptyView(this.fragment.noDataView);
		}
	}

	@Override
	public void onError(BaseEntity entity) {
	}

	public void updateList(FriendArrayEntity entity) {
		// A null response leaves the adapter's current rows unchanged.
		if (entity != null)
			this.fragment.adapter.updata(entity.getList());
	}

	@Override
	public void onEntityLoaded(FriendArrayEntity entity) {
		updateList(entity);
	}
}
