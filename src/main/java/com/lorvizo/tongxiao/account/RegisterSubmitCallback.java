/*
 * Handles the registration reply for RegisterFragment: a non-null entity saves the user id, both
 * tokens and the phone number to Prefs and then calls startExpressRegister with the id, while a
 * null entity or an error shows a toast.
 */
package com.lorvizo.tongxiao.account;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.RegisterEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class RegisterSubmitCallback extends ApiCallback<RegisterEntity> {
    final RegisterFragment fragment;
    final String phone;

    RegisterSubmitCallback(RegisterFragment fragment, String phone) {
        super();
        this.fragment=fragment;
        this.phone=phone;
    }

    @Override
    public void onEntityLoaded(RegisterEntity entity) {
        handleRegister(entity);
    }

    public void handleRegister(RegisterEntity register){
        if (register != null) {
            Prefs.put("userId",register.getId());
            Prefs.put("accessToken",register.getToken());
            Prefs.put("token",register.getRy_token());
            // The phone saved here is the one given to the constructor, not a value from the
            // reply.
            Prefs.put("mobile",phone);

            // This runs only after all four values are in Prefs.
            fragment.startExpressRegister(register.getId());
        } else {
            ToastUtil.show(fragment.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onError(BaseEntity entity) {
        ToastUtil.show(fragment.activity, entity.getMsg());
    }
}
