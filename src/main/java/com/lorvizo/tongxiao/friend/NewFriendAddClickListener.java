/*
 * Click listener for the new-friends page's right action button; it opens FriendSearchFragment in
 * SubPageAct from the fragment's activity.
 */
package com.lorvizo.tongxiao.friend;

import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;

class NewFriendAddClickListener implements View.OnClickListener {
    final NewFriendFragment fragment;
    NewFriendAddClickListener(NewFriendFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        SubPageAct.start(fragment.activity, FriendSearchFragment.class.getName());
    }
}
