package com.lorvizo.tongxiao.account;

import android.content.Context;
import android.content.Intent;

import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.LoginEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class LoginCallback extends
		ApiCallback<LoginEntity> {

	LoginCallback(LoginFragment paramLoginFragment,
			Context paramContext, String paramString) {
		super(paramContext);
		this.fragment = paramLoginFragment;
		this.phone = paramString;
	}

	public void handleLogin(LoginEntity paramLoginEntity) {
		if (paramLoginEntity != null) {
			// Session values are stored before JuShouAct starts; "accessToken" and "token" come
			// from different response fields.
			Prefs.put("userId", paramLoginEntity.getId());
			Prefs.put("accessToken", paramLoginEntity.getToken());
			Prefs.put("token", paramLoginEntity.getRy_token());
			// The stored mobile is the typed phone, not a value from the response.
			Prefs.put("mobile", this.phone);
			Prefs.put("school", paramLoginEntity.getSchool_name());
			this.fragment.activity.startActivity(new Intent(
					this.fragment.activity, JuShouAct.class));
			// Finishing removes the login page from the back stack behind JuShouAct.
			this.fragment.activity.finish();
		} else {
			ToastUtil.show(this.fragment.activity, R.string.hint_unknow_error);
		}
	}

	@Override
	public void onError(BaseEntity paramBaseEntity) {
		ToastUtil.show(this.fragment.activity, paramBaseEntity.getMsg());
	}

	@Override
	public void onEntityLoaded(LoginEntity paramBaseEntity) {
		// The response must be a LoginEntity, or this cast throws.
		handleLogin((LoginEntity) paramBaseEntity);
	}

	final LoginFragment fragment;

	final String phone;
}
