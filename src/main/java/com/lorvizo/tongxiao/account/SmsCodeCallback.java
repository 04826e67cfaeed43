/*
 * Handles the send-code request from RegisterFragment: success shows the server message and starts
 * the fragment's countdown, and failure unlocks the code button right away.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.widgets.ToastUtil;

import org.json.JSONObject;

class SmsCodeCallback extends ApiCallback<BaseEntity> {
    final RegisterFragment fragment;

    SmsCodeCallback(RegisterFragment fragment) {
        super();
        this.fragment=fragment;
    }

    @Override
    public void onEntityLoaded(BaseEntity entity) {
        if (entity != null) {
            ToastUtil.show(fragment.activity,entity.getMsg());
            fragment.countDownTimer.start();
        } else {
            ToastUtil.show(fragment.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onExtraData(JSONObject json) {
        super.onExtraData(json);
        // The raw extra JSON is shown only when Logger.debugEnabled is set.
        if (Logger.debugEnabled) {
            ToastUtil.show(fragment.activity,json.toString());
        }
    }

    @Override
    public void onError(BaseEntity entity) {
        ToastUtil.show(fragment.activity, entity.getMsg());
        // Re-enabling the button here lets the user ask again without waiting, since the timer was
        // never started.
        fragment.codeButton.setEnabled(true);
        fragment.codeButton.setText("重新获取");
    }
}
