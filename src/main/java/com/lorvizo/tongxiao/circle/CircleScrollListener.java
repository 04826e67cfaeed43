/*
 * Hides the soft keyboard whenever the list's scroll state changes; header touches and scroll
 * positions are ignored.
 */
package com.lorvizo.tongxiao.circle;

import android.view.View;
import android.widget.AbsListView;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;

class CircleScrollListener implements XListView.OnScrollRefreshListener {

    final CircleDetailFragment fragment;

    CircleScrollListener(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderTouch(View v) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        StringUtils.hideKeyboard(fragment.activity);
    }
}
