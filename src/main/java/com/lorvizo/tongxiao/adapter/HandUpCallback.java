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
	public void onSuccess(BaseEntity response) {
		// On success the fragment reloads with an empty argument; errors are ignored.
		if (response != null) {
			adapter.fragment.refresh("");
		}
	}
}
