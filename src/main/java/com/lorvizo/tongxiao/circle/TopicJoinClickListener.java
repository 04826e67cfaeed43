/*
 * Handles the topic header's join button. It opens PublishCircleFragment in SubPageAct and passes
 * the fragment's topic under "topic"; since each response replaces topic, the copy current at
 * click time is sent.
 */
package com.lorvizo.tongxiao.circle;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.fragment.PublishCircleFragment;

class TopicJoinClickListener implements View.OnClickListener {
    final CircleFragment fragment;
    TopicJoinClickListener(CircleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("className", PublishCircleFragment.class.getName());
        bundle.putSerializable("topic", fragment.topic);
        SubPageAct.start(fragment, bundle);
    }
}
