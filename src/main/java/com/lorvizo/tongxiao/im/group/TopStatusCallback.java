/*
 * Sets GroupSettingFragment's pin checkbox from the Conversation RongIM returns: checked when the
 * conversation is on top, unchanged when it is null; errors are ignored.
 */
package com.lorvizo.tongxiao.im.group;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class TopStatusCallback extends RongIMClient.ResultCallback {
    final GroupSettingFragment fragment;

    TopStatusCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw result is cast, so anything other than a Conversation throws ClassCastException.
        applyTop((Conversation) o);
    }

    public void applyTop(Conversation conversation) {
        if (conversation != null) fragment.topCheckBox.setChecked(conversation.isTop());
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
