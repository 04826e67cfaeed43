/*
 * Opens the group conversation of an activity from a row of ActListAdapterMine, but only for users
 * allowed in; everyone else sees a toast.
 */
package com.lorvizo.tongxiao.adapter;

import android.view.View;

import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.im.group.GroupManager;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * 群聊_进入
 */
class ActMineChatClickListener implements View.OnClickListener {
	final ActListAdapterMine.MineActViewHolder holder;
	final ActEntity act;
	
	ActMineChatClickListener(ActListAdapterMine.MineActViewHolder holder, ActEntity act) {
		this.holder = holder;
		this.act = act;
	}
	
	@Override
	public void onClick(View v) {
		// Entry is allowed when join_status is the string "4" or the viewer created the activity.
		// In that case a null chat_info silently does nothing.
		if ("4".equals(act.join_status) || act.is_creater) {
			if (act.chat_info != null) {
				GroupManager.openGroupConversation(holder.adapter.mContext, act.chat_info);
			}
		} else {
			ToastUtil.show(holder.adapter.mContext, "被活动发起者选中后才能加入群聊噢");
		}
	}
}
