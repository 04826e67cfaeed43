/*
 * Handles the reply to a request for a new chat token: both the success and the error path go
 * through handleToken. For a non-null result it stores ry_token under "token" in Prefs and then
 * calls the activity's connectRongIM, in that order. A null result, including every error, shows a
 * failure toast instead.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.LoginEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class RongTokenCallback extends ApiCallback<LoginEntity> {
    final JuShouAct activity;

    RongTokenCallback(JuShouAct act) {
        activity = act;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        handleToken(null);
    }

    @Override
    public void onEntityLoaded(LoginEntity base) {
        handleToken(base);
    }

    public void handleToken(LoginEntity base) {
        if (base != null) {
            Prefs.put("token", base.getRy_token());
            activity.connectRongIM();
        } else {
            ToastUtil.show(activity, "重新获取Token失败");
        }
    }
}
