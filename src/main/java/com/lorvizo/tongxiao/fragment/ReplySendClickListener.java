/*
 * Send-button handler for the comment box. Non-empty trimmed text is cleared from the box, the
 * panel is hidden and the keyboard closed before ActDetailFragment.postComment receives it, so the
 * input resets without waiting for the post; empty text only shows a prompt.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class ReplySendClickListener implements View.OnClickListener {
    final ActDetailFragment owner;

    ReplySendClickListener(ActDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String msg = owner.commEdit.getText().toString().trim();
        if (StringUtils.isNotEmpty(msg)) {
            owner.commEdit.setText("");
            owner.commLayout.setVisibility(View.GONE);
            StringUtils.hideKeyboard(owner.activity);
            owner.postComment(msg);
        } else {
            ToastUtil.show(owner.activity, "输入报名信息");
        }
    }
}
