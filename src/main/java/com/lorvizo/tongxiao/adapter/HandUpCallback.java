/*
 * Handles the reply to a hand-up request for HandUpAdapter: a non-null reply refreshes the
 * adapter's fragment.
 */
package com.lorvizo.tongxiao.adapter;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

/**
 * 举手_回调
 */
class HandUpCallback extends ApiCallback<BaseEntity> {
	final HandUpAdapter adapter;
	
	HandUpCallback(HandUpAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onError(BaseEntity response) {

	}

	@Override
	public void onEntityLoaded(BaseEntity response) {
		// On success the fragment reloads; errors are ignored.
		if (response != null) {
			adapter.fragment.onRefresh();
		}
	}
}
