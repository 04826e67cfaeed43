/*
 * Handles a response carrying a UserDetailEntity for UserInfoFragment. A non-null result is not
 * displayed itself; instead the fragment loads the user's detail again by userId, and the screen
 * is filled from that new request. A null result shows the generic error text, and an error
 * response shows its message.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class UserDetailRefreshCallback extends ApiCallback<UserDetailEntity> {
    final UserInfoFragment owner;

    UserDetailRefreshCallback(UserInfoFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        ToastUtil.show(owner.activity, baseEntity.getMsg());
    }

    @Override
    public void onEntityLoaded(UserDetailEntity baseEntity) {
        refreshUserDetail(baseEntity);
    }

    public void refreshUserDetail(UserDetailEntity entity) {
        if (entity != null) {
            owner.loadUserDetail(owner.userId);
        } else {
            ToastUtil.show(owner.activity, R.string.hint_unknow_error);
        }
    }
}
