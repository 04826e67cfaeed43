/*
 * Receives registration details already entered for RegisterStep3Fragment and passes them to
 * fillInfo; a server error shows its message as a toast.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.RegisterInfoEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

	class RegisterInfoCallback extends ApiCallback<RegisterInfoEntity> {
		final RegisterStep3Fragment fragment;
		RegisterInfoCallback(RegisterStep3Fragment fragment){
			this.fragment=fragment;
			
		}
		@Override
		public void onError(BaseEntity entity) {
			ToastUtil.show(fragment.activity, entity.getMsg());
		}

		public void handleInfo(RegisterInfoEntity entity) {
			// A null entity is ignored without any message, so the form keeps what it already
			// shows.
			if (entity != null) {
				fragment.fillInfo(entity);
			}
		}

		@Override
		public void onEntityLoaded(RegisterInfoEntity entity) {
			handleInfo(entity);
		}
	}
