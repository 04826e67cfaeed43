/*
 * Handles the server reply carrying a LoginEntity for RegisterStep3Fragment: a loaded entity goes
 * through handleLogin, while a server error shows its message as a toast.
 */
package com.lorvizo.tongxiao.account;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.LoginEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class HeadUploadCallback extends ApiCallback<LoginEntity> {
	final RegisterStep3Fragment fragment;

	HeadUploadCallback(RegisterStep3Fragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onError(BaseEntity entity) {
		ToastUtil.show(fragment.activity, entity.getMsg());
	}

	/**
	 * A non-null entity stores the token and school name in Prefs before the main screen opens at
	 * targetPage; a null entity only shows a generic error toast and stays on this page.
	 */
	public void handleLogin(LoginEntity entity) {
		if (entity != null) {
			Prefs.put("token", entity.getRy_token());
			Prefs.put("school", entity.getSchool_name());
			fragment.openMainScreen(fragment.targetPage);
		} else {
			ToastUtil.show(fragment.activity, R.string.hint_unknow_error);
		}
	}

	@Override
	public void onEntityLoaded(LoginEntity entity) {
		handleLogin(entity);
	}
}
