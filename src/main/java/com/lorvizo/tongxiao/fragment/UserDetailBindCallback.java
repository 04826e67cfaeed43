/*
 * Callback for UserInfoFragment's user detail request. A loaded entity passes through
 * showUserDetail to bindUserDetail, which does the view work.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * Binds a fetched user detail into the owner fragment. Errors are ignored and show nothing.
 */
class UserDetailBindCallback extends ApiCallback<UserDetailEntity> {
    final UserInfoFragment owner;

    UserDetailBindCallback(UserInfoFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onEntityLoaded(UserDetailEntity entity) {
        showUserDetail(entity);
    }

    @Override
    public void onError(BaseEntity entity) {

    }

    public void showUserDetail(UserDetailEntity entity) {
        // A null result shows the generic unknown-error toast and binds nothing.
        if (entity != null) {
            // All view binding is left to the fragment; this class only chooses between binding
            // and the toast.
            owner.bindUserDetail(entity);
        } else {
            ToastUtil.show(owner.activity, R.string.hint_unknow_error);
        }
    }
}
