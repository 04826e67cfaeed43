/*
 * Handles the reply to a remove request for one row of ActListAdapterMine. On a non-null reply it
 * drops that row, and in every other case it shows a toast.
 */
package com.lorvizo.tongxiao.adapter;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * 删除回调
 */
class ActListMineRemoveCallback extends ApiCallback<BaseEntity> {
	final ActListAdapterMine adapter;
	final int position;
	
	ActListMineRemoveCallback(ActListAdapterMine adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onError(BaseEntity response) {
		ToastUtil.show(adapter.mContext, response.getMsg());
	}

	@Override
	public void onEntityLoaded(BaseEntity response) {
		// A null body is treated as failure; removeOneItem uses the index captured when the
		// request was made.
		if (response != null) {
			adapter.removeOneItem(position);
		}else{
			ToastUtil.show(adapter.mContext, R.string.hint_unknow_error);
		}
	}
}
