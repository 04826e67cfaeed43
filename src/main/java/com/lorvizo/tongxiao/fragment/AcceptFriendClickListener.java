/*
 * Handles a tap on the operate button when the shown user's friend request can be accepted.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.entity.UserDetailEntity;

class AcceptFriendClickListener implements View.OnClickListener {
    final UserInfoFragment fragment;
    final UserDetailEntity user;

    AcceptFriendClickListener(UserInfoFragment uif, UserDetailEntity user) {
        fragment = uif;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // Type "3" is non-empty, so postUserAction sends it as the type form field along with
        // user_id.
        fragment.postUserAction(ApiClient.friendAgree,
                user.id, "3");
    }
}
