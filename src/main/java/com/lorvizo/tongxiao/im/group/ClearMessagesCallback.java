/*
 * Reports the result of clearing a group's messages: on success it also deletes the matching
 * conversation draft and shows a success toast, and on failure it shows a failure toast.
 */
package com.lorvizo.tongxiao.im.group;

import android.util.Log;
import android.widget.Toast;

import com.lorvizo.tongxiao.R;

import io.rong.database.ConversationDatabase;
import io.rong.database.DraftDao;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class ClearMessagesCallback extends RongIMClient.ResultCallback<Boolean> {
    final GroupSettingFragment fragment;

    ClearMessagesCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The draft query filters on the GROUP conversation type value and fragment.groupId, so only
     * this group's draft is removed.
     */
    @Override
    public void onSuccess(Boolean aBoolean) {
        //删除该群会话的草稿
        ConversationDatabase.getDraftDao().queryBuilder().a(DraftDao.Properties.Type.a(Integer.valueOf(Conversation.ConversationType.GROUP.getValue())), DraftDao.Properties.Id.a(fragment.groupId)).b().b();
        Log.d("clearMessages", "-----onSuccess-------");
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_success), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {

        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rc_setting_clear_msg_fail), Toast.LENGTH_SHORT).show();
    }
}
