/*
 * Logs a user in with phone and password. initView sets up the title, a back handler that returns
 * to LoginRegisterFragment, a register button on the action bar, a watcher on the phone field and
 * a keyboard that pops up after a delay. The login button checks the fields and posts them to
 * auth/login with LoginCallback. The forgot button opens ForgetPwdFragment.
 */
package com.lorvizo.tongxiao.account;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.NumberUtils;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;
import java.util.TreeMap;

public class LoginFragment extends
		BaseFragment {
	@ViewInject(R.id.phoneEdt)
	EditText phoneEdit;
	@ViewInject(R.id.pwdEdt)
	EditText pwdEdit;

	private void login(String phone, String password) {
		Map params = new TreeMap();
		// This endpoint takes the phone under the key mobile, whereas the reset flow sends it as
		// phone.
		params.put("mobile", phone);
		params.put("password", password);
		ApiClient.postForm("auth/login", params,
				new LoginCallback(this, this.activity, phone));
	}

	/**
	 * Checks the phone before the password. The first failure shows a toast, opens the keyboard on
	 * that field and returns false without sending any request.
	 */
	private boolean submit() {
		String phone = this.phoneEdit.getText().toString().trim();
		String password = this.pwdEdit.getText().toString().trim();
		if (!NumberUtils.isPhoneNumber(phone)) {
			ToastUtil.show(this.activity, R.string.hint_enter_phone);
			StringUtils.showKeyboard(this.phoneEdit);
			return false;
		}if (StringUtils.isEmpty(password)) {
			ToastUtil.show(this.activity, R.string.hint_login_password);
			StringUtils.showKeyboard(this.pwdEdit);
			return false;
		}
		StringUtils.hideKeyboard(this.activity);
		login(phone, password);
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_login;
	}

	@Override
	protected void initView() {
		super.initView();
		showTitleAndBack(R.string.login);
		// The back handler is installed only when the host is a SubPageAct, because
		// setBackPressListener exists only on that class.
		if ((this.activity instanceof SubPageAct)) {
			((SubPageAct) this.activity)
					.setBackPressListener(new LoginBackListener(this));
		}
		this.actionBar.setBtnRListener(R.string.register,
				new RegisterClickListener(this));
		this.phoneEdit.addTextChangedListener(new LoginPhoneWatcher(this));
		// ShowKeyboardTask runs 200 ms later on the thread that created this Handler and opens the
		// keyboard on phoneEdit.
		new Handler().postDelayed(new ShowKeyboardTask(this), 200L);
	}

	@Override
	@OnClick({ R.id.loginBtn, R.id.forgetPWDBtn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loginBtn:
			submit();
			break;
		case R.id.forgetPWDBtn:
			// Unlike the register button, this opens the reset page without finishing the current
			// activity.
			SubPageAct.start(this.activity, ForgetPwdFragment.class.getName());
		}
	}
}
