package com.lorvizo.tongxiao;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.im.group.GroupSettingFragment;

class ConversationSettingsListener
        implements View.OnClickListener {


   ConversationSettingsListener(ConversationAct paramConversationAct) {
        this.activity = paramConversationAct;
    }

    @Override
    public void onClick(View paramView) {
        Bundle localBundle = new Bundle();
        localBundle.putString("className", GroupSettingFragment.class.getName());
        localBundle.putString("arg0", this.activity.targetId);
        SubPageAct.start(this.activity, localBundle);


    }
    final ConversationAct activity;
}
