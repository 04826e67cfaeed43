/*
 * Phone-number registration page: the user enters a phone number, an SMS code and a password, asks
 * for a code, then submits. Taps arrive in onClick. The code button checks the phone and calls
 * sendSmsCode, and the submit button runs validateInput, which calls submitRegistration only when
 * every field passes. Both requests go through ApiClient.postForm, with SmsCodeCallback and
 * RegisterSubmitCallback passed in for the replies. startExpressRegister moves on to the account
 * notice page. initView installs the back and login handlers, which leave for other pages by
 * finishing the host activity.
 */
package com.lorvizo.tongxiao.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.net.UrlRouter;
import com.lorvizo.tongxiao.util.NumberUtils;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;
import java.util.TreeMap;

public class RegisterFragment extends BaseFragment {

    /***************************** 成员变量 *******************************/
    @ViewInject(R.id.pwdEdt)
    private EditText passwordEdit;

    @ViewInject(R.id.phoneEdt)
    EditText phoneEdit;

    @ViewInject(R.id.codeBtn)
    TextView codeButton;

    @ViewInject(R.id.codeEdt)
    EditText codeEdit;

    /**
     * Counts down 60 × 1000 = 60,000 ms with a tick every 1,000 ms, so 60 ticks; building a
     * CountDownTimer does not start it.
     */
    CountDownTimer countDownTimer = new CodeCountdownTimer(this, 60 * 1000, 1000);


    /***************************** 方法 *****************************/
    void startExpressRegister(String userId) {
        // Acts only when hosted by a SubPageAct, and does nothing otherwise. It opens
        // AccountNoticeFragment with the user id as arg0, sets result code 1001 for the activity
        // that started this one, then finishes; setResult has to come before finish for the result
        // to reach that activity.
        if (activity instanceof SubPageAct) {
            Bundle bundle = new Bundle();
            bundle.putString("className", AccountNoticeFragment.class.getName());
            bundle.putString("arg0", userId);
            SubPageAct.start(activity, bundle);
            activity.setResult(1001);
            activity.finish();
        }
    }

    private void submitRegistration(String phone, String password, String code) {
        // TreeMap keeps its keys sorted, so postForm adds the fields in the order code, password,
        // phone.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", password);
        ApiClient.postForm("user", params, new RegisterSubmitCallback(this, phone));
    }

    private void sendSmsCode(String phone) {
        // The button is disabled before the request goes out, so further taps cannot send a second
        // SMS request while this one is pending; this method never re-enables it.
        codeButton.setText("发送中…");
        codeButton.setEnabled(false);
        Map<String, String> param = new TreeMap<String, String>();
        param.put("phone", phone);
        ApiClient.postForm("sms/register", param, new SmsCodeCallback(this));
    }


    /**
     * Checks the fields in the order phone, code, password. The first bad field gets a hint toast
     * and the keyboard, and later fields are not checked. Only when all pass does it hide the
     * keyboard, submit and return true. Example: a valid phone with code "  " trims to empty, so
     * the code hint shows and false is returned.
     */
    private boolean validateInput() {
        String phone = phoneEdit.getText().toString().trim();
        // The password is trimmed as well, so spaces at either end are never sent.
        String password = passwordEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        boolean result = false;
        if (!NumberUtils.isPhoneNumber(phone)) {
            ToastUtil.show(activity, R.string.hint_enter_phone);
            StringUtils.showKeyboard(phoneEdit);
        } else if (StringUtils.isEmpty(code)) {
            ToastUtil.show(activity, R.string.hint_enter_code);
            StringUtils.showKeyboard(codeEdit);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.show(activity, R.string.hint_login_password);
            StringUtils.showKeyboard(passwordEdit);
        } else {
            result = true;
            StringUtils.hideKeyboard(activity);
            submitRegistration(phone, password, code);
        }
        return result;
    }

    /************************* 重写方法 ********************************/
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack(R.string.register);
        // Back presses are rerouted only when the host is a SubPageAct, because
        // setBackPressListener is called on that type.
        if (activity instanceof SubPageAct) {
            ((SubPageAct) activity).setBackPressListener(new RegisterBackListener(this));
        }
        // The action bar's right button, labelled with the login string, goes to the login page
        // through RegisterLoginListener.
        actionBar.setBtnRListener(R.string.login, new RegisterLoginListener(this));

        StringUtils.showKeyboard(phoneEdit);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        // new Handler() binds to the calling thread's looper, so the task runs on that same thread
        // 200 ms after initView.
        new Handler().postDelayed(new ShowRegisterKeyboardTask(this), 200);
    }

    @OnClick({R.id.codeBtn, R.id.submitBtn, R.id.protocolTv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.codeBtn:
                // The code button checks only the phone, since the SMS request needs nothing else.
                String phone = phoneEdit.getText().toString().trim();
                if (!NumberUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(activity, R.string.hint_enter_phone);
                    StringUtils.showKeyboard(phoneEdit);
                } else {
                    sendSmsCode(phone);
                    StringUtils.showKeyboard(codeEdit);
                }
                break;
            case R.id.submitBtn://注册
                // The boolean from validateInput is not used here; all feedback is shown by
                // validateInput itself.
                validateInput();
                break;
            case R.id.protocolTv:
                UrlRouter.open(activity, "http://m.app.example/user/protocol");
                break;
        }
    }

}
