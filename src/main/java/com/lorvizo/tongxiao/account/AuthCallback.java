/*
 * Handles the reply to the photo upload posted by RegisterStep2Fragment: a loaded entity advances
 * to the next step, while a null entity or an error only shows a toast on the step's activity.
 */
package com.lorvizo.tongxiao.account;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.LoginEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class AuthCallback extends ApiCallback<LoginEntity> {
    final RegisterStep2Fragment step;

    AuthCallback(RegisterStep2Fragment step,Context context) {
        super(context);
        this.step=step;
    }

    @Override
    public void onEntityLoaded(LoginEntity entity) {
        onAuthSuccess(entity);
    }

    public void onAuthSuccess(LoginEntity auth) {
        if (auth != null) {
            // A non-null reply moves on to RegisterStep3Fragment.
            step.goToNextStep();
        } else {
            ToastUtil.show(step.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onError(BaseEntity entity) {
        // The server message from the error entity is shown as it is; nothing on the step changes,
        // so the register button can be pressed again.
        ToastUtil.show(step.activity, entity.getMsg());
    }
}
