/*
 * Handles a circle request whose reply only carries a message. Errors and successes both toast the
 * server's message, and success also redraws the adapter without changing its list.
 */
package com.lorvizo.tongxiao.adapter;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * 刷新_回调
 */
class CircleRefreshCallback extends ApiCallback<BaseEntity> {
	final CircleListAdapter adapter;
	
	CircleRefreshCallback(CircleListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onError(BaseEntity response) {
		ToastUtil.show(adapter.mContext, response.getMsg());
	}

	@Override
	public void onEntityLoaded(BaseEntity response) {
		// A null reply shows nothing and does not redraw.
		if (response != null) {
			ToastUtil.show(adapter.mContext, response.getMsg());
			adapter.notifyDataSetChanged();
		}
	}
}
