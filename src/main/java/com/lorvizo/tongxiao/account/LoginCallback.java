/*
 * Handles the login reply for LoginFragment. A non-null entity has its user id, access token,
 * second token and school name saved to Prefs along with the typed phone; the callback then opens
 * JuShouAct and finishes the login activity. A null entity or an error only shows a toast.
 */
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

	LoginCallback(LoginFragment fragment,
			Context context, String phone) {
		super(context);
		this.fragment = fragment;
		this.phone = phone;
	}

	public void handleLogin(LoginEntity entity) {
		if (entity != null) {
			// All five Prefs writes happen before JuShouAct is started.
			Prefs.put("userId", entity.getId());
			Prefs.put("accessToken", entity.getToken());
			Prefs.put("token", entity.getRy_token());
			// The phone comes from the login form through the constructor, not from the reply.
			Prefs.put("mobile", this.phone);
			Prefs.put("school", entity.getSchool_name());
			this.fragment.activity.startActivity(new Intent(
					this.fragment.activity, JuShouAct.class));
			this.fragment.activity.finish();
		} else {
			ToastUtil.show(this.fragment.activity, R.string.hint_unknow_error);
		}
	}

	@Override
	public void onError(BaseEntity entity) {
		// Shows the server's message as it is, and leaves the form open so the user can try again.
		ToastUtil.show(this.fragment.activity, entity.getMsg());
	}

	@Override
	public void onEntityLoaded(LoginEntity entity) {
		handleLogin(entity);
	}

	final LoginFragment fragment;

	final String phone;
}
