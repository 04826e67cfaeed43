/*
 * Handles the reply to a circle card delete request. On a non-null reply it removes that card from
 * the adapter's list by object equality and redraws; a null reply does nothing.
 */
package com.lorvizo.tongxiao.adapter;

import android.app.Activity;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * 卡片_删除回调
 */
class CircleDeleteCallback extends ApiCallback<BaseEntity> {
	final CircleListAdapter adapter;
	final CircleEntity entity;
	
	CircleDeleteCallback(CircleListAdapter adapter, CircleEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}
	
	@Override
	public void onError(BaseEntity response) {
		ToastUtil.show(adapter.mContext, response.getMsg());
	}

	@Override
	public void onEntityLoaded(BaseEntity response) {
		if (response != null) {
			adapter.mList.remove(entity);
			adapter.notifyDataSetChanged();

			// On a detail page whose context is an Activity, that Activity finishes and returns
			// result code 1008 to whatever started it.
			if(adapter.mContext instanceof Activity && adapter.isDetailPage) {
				((Activity) adapter.mContext).setResult(1008);
				((Activity) adapter.mContext).finish();
			}
		}
	}
}
