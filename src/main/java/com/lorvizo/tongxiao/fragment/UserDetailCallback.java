/*
 * Handles the userMy reply for MineFragment. A loaded entity is stored in the fragment's
 * userDetail and drawn by showUserDetail. A null entity shows an error toast, and request errors
 * are dropped.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class UserDetailCallback extends ApiCallback<UserDetailEntity> {
    final MineFragment mineFragment;

    UserDetailCallback(MineFragment mineFragment, Context context) {
        super(context);
        this.mineFragment = mineFragment;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        // errors are not shown on this page
    }

    public void handleUserDetail(UserDetailEntity userDetail) {
        if (userDetail != null) {
            // Stored before drawing so the info button forwards the latest profile to
            // ModifyInfoFragment.
            mineFragment.userDetail = userDetail;
            mineFragment.showUserDetail(userDetail);

        } else {
            ToastUtil.show(mineFragment.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onEntityLoaded(UserDetailEntity baseEntity) {
        handleUserDetail(baseEntity);
    }
}
