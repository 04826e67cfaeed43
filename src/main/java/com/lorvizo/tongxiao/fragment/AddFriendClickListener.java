/*
 * Handles a tap on the operate button while the shown user is not a friend yet, by posting the
 * friendAdd action through the fragment.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.entity.UserDetailEntity;

/**
 * 申请添加为朋友
 *
 */
class AddFriendClickListener implements View.OnClickListener {
    final UserInfoFragment fragment;
    final UserDetailEntity user;

    AddFriendClickListener(UserInfoFragment uif, UserDetailEntity user) {
        fragment = uif;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The empty type makes postUserAction send only user_id.
        fragment.postUserAction(ApiClient.friendAdd,
                user.id, "");
    }
}
