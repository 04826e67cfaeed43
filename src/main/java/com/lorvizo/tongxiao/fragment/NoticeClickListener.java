/*
 * Opens the RongIM system conversation with id "1" from the discovery fragment's activity when
 * RongIM has an instance; otherwise the click does nothing.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

class NoticeClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    NoticeClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startConversation(fragment.activity, Conversation.ConversationType.SYSTEM, "1", "系统消息");
        }
    }
}
