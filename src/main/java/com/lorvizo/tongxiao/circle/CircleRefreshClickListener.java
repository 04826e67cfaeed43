/*
 * Click listener given to the adapter only in topic mode; any click puts CircleFragment's list
 * into its refreshing state.
 */
package com.lorvizo.tongxiao.circle;

import android.view.View;

/**
 * 刷新圈子列表
 *
 */
class CircleRefreshClickListener implements View.OnClickListener {
    final CircleFragment fragment;
    CircleRefreshClickListener(CircleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.listView.setRefreshing();
    }
}
