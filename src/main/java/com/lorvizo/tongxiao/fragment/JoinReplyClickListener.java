/*
 * Click handler bound to one detail item. It trims the comment box text and, when that is not
 * empty, sends it as a reply to the item's join_id through ActDetailFragment.sendReply; empty or
 * whitespace-only input only shows a prompt toast.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class JoinReplyClickListener implements View.OnClickListener {
    final ActDetailFragment owner;
    final ActDetailEntity.Obj item;

    JoinReplyClickListener(ActDetailFragment owner, ActDetailEntity.Obj item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String reason = owner.commEdit.getText().toString().trim();
        if (StringUtils.isNotEmpty(reason)) {
            owner.sendReply(item.join_id, reason);
        } else {
            ToastUtil.show(owner.activity, "输入回复内容");
        }
    }
}
