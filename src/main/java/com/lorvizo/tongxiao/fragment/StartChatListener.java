/*
 * Opens a private RongIM conversation with the user shown in UserInfoFragment from the fragment's
 * activity. It uses the entity's id as the target and its nickname as the conversation title.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.entity.UserDetailEntity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class StartChatListener implements View.OnClickListener {
    final UserInfoFragment owner;
    final UserDetailEntity entity;

    StartChatListener(UserInfoFragment owner, UserDetailEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        RongIM.getInstance().startConversation(owner.activity, Conversation.ConversationType.PRIVATE, entity.id, entity.nickname);
    }
}
