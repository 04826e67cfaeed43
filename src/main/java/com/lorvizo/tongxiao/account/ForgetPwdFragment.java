/*
 * Resets a forgotten password in two steps. The code button checks the phone and posts it to
 * sms/repwd. The submit button checks phone, password and code, then posts all three to
 * user/repwd. While a code is being sent the code button is disabled and relabelled:
 * SendCodeCallback enables it again on error or starts countDownTimer on success. ResetPwdCallback
 * saves the phone and closes the activity. ResetPhoneWatcher watches the phone field.
 */
package com.lorvizo.tongxiao.account;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.NumberUtils;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;
import java.util.TreeMap;

public class ForgetPwdFragment extends
		BaseFragment {

	@ViewInject(R.id.phoneEdt)
	private EditText phoneEdit;

	@ViewInject(R.id.pwdEdt)
	private EditText pwdEdit;

	@ViewInject(R.id.codeEdt)
	EditText codeEdit;

	@ViewInject(R.id.codeBtn)
	TextView codeBtn;

	/**
	 * A single countdown of 60000 ms that ticks every 1000 ms, which gives 60 ticks.
	 * SendCodeCallback starts it only after a code has been sent.
	 */
	CountDownTimer countDownTimer = new CodeCountdownTimer(
			this, 60000L, 1000L);

	private void sendCode(String phone) {
		// Disabling the button before the request means a second tap cannot post another request
		// while this one is pending; SendCodeCallback enables the button again if the send fails.
		this.codeBtn.setText("发送中…");
		this.codeBtn.setEnabled(false);
		// The TreeMap keeps the form keys in sorted order.
		Map params = new TreeMap();
		params.put("phone", phone);
		ApiClient.postForm("sms/repwd",
				params, new SendCodeCallback(this));
	}

	private void resetPassword(String phone, String password,
			String code) {
		Map params = new TreeMap();
		params.put("phone", phone);
		params.put("code", code);
		params.put("password", password);
		ApiClient.postForm("user/repwd",
				params, new ResetPwdCallback(this, phone));
	}

	/**
	 * Checks the fields in the order phone, password, code. It stops at the first bad field, shows
	 * a toast and opens the keyboard on that field. It returns true only once the reset request
	 * has been posted.
	 */
	private boolean submit() {
		String phone = this.phoneEdit.getText().toString().trim();
		String password = this.pwdEdit.getText().toString().trim();
		String code = this.codeEdit.getText().toString().trim();
		if (!NumberUtils.isPhoneNumber(phone)) {
			ToastUtil.show(this.activity, R.string.hint_enter_phone);
			StringUtils.showKeyboard(this.phoneEdit);
			return false;
		}if (StringUtils.isEmpty(password)) {
			ToastUtil.show(this.activity, R.string.hint_login_password);
			StringUtils.showKeyboard(this.pwdEdit);
			return false;
		}if (StringUtils.isEmpty(code)) {
			ToastUtil.show(this.activity, R.string.hint_enter_code);
			StringUtils.showKeyboard(this.codeEdit);
			return false;
		}
		// The keyboard is hidden only after all three fields pass the checks.
		StringUtils.hideKeyboard(this.activity);
		resetPassword(phone, password, code);
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_forget_pwd;
	}

	@Override
	protected void initView() {
		super.initView();
		showTitleAndBack(R.string.title_reset_password);
		StringUtils.showKeyboard(this.phoneEdit);
		this.phoneEdit.addTextChangedListener(new ResetPhoneWatcher(this));
	}

	@Override
	@OnClick({R.id.codeBtn, R.id.submitBtn})
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.codeBtn:
				// Only the phone is checked here, so a code can be requested while the password
				// and code fields are still empty.
				String phone = phoneEdit.getText().toString().trim();
				if (!NumberUtils.isPhoneNumber(phone)) {
					ToastUtil.show(activity, R.string.hint_enter_phone);
					StringUtils.showKeyboard(phoneEdit);
					return;
				}

				sendCode(phone);
				// Focus moves to the code field as soon as the request is posted, before any reply
				// arrives.
				StringUtils.showKeyboard(this.codeEdit);
				break;
			case R.id.submitBtn:
				submit();
				break;
		}
	}
}
