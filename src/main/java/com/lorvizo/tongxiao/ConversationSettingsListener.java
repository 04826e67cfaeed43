/*
 * Opens the group settings page when the conversation's right action-bar button is tapped, passing
 * SubPageAct the fragment class name and the group's targetId as arg0 in the launch Bundle.
 */
package com.lorvizo.tongxiao;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.im.group.GroupSettingFragment;

class ConversationSettingsListener
        implements View.OnClickListener {


   ConversationSettingsListener(ConversationAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("className", GroupSettingFragment.class.getName());
        bundle.putString("arg0", this.activity.targetId);
        SubPageAct.start(this.activity, bundle);


    }
    final ConversationAct activity;
}
