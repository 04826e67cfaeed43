/*
 * Receives the activity config for an ActTypeDialog, from the response cache or the network, and
 * handles both the same way.
 */
package com.lorvizo.tongxiao.dialog;

import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.ActConfigEntity;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class ActConfigCallback extends ApiCallback<ActConfigEntity> {
	final ActTypeDialog dialog;


	ActConfigCallback(ActTypeDialog dialog) {
		this.dialog = dialog;
	}


	/**
	 * Stores a non-null config in the static JuShouAct.config, so later ActTypeDialog instances
	 * fill their grid without a request, then hands activity_types to this dialog's adapter; a
	 * null entity only shows the generic error toast.
	 */
	public void onConfigLoaded(ActConfigEntity entity) {
		if (entity != null) {
			JuShouAct.config = entity;
			dialog.adapter.updata(entity.activity_types);
		} else {
			ToastUtil.show(dialog.context, R.string.hint_unknow_error);
		}
	}


	@Override
	public void onCacheLoaded(ActConfigEntity entity) {
		onConfigLoaded(entity);
	}


	@Override
	public void onError(BaseEntity entity) {
		ToastUtil.show(dialog.context, entity.getMsg());
	}


	@Override
	public void onEntityLoaded(ActConfigEntity entity) {
		onConfigLoaded(entity);
	}

}
