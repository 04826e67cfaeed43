package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserDetailEntity;

class LogoutCallback extends ApiCallback<UserDetailEntity> {
    final SettingFragment fragment;

    LogoutCallback(SettingFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity error) {
        error.getMsg();
    }

    /**
     * Local logout happens once the server has logged out. Prefs are cleared and the caller
     * receives result code 1000.
     */
    @Override
    public void onEntityLoaded(UserDetailEntity data) {
        Prefs.clear();
        fragment.activity.setResult(1000);
        fragment.activity.finish();
        // The response body is only passed on; onDetailLoaded does nothing with it.
        onDetailLoaded(data);
    }

    public void onDetailLoaded(UserDetailEntity user) {
    }
}
