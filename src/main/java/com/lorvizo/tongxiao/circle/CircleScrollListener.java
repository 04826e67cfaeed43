package com.lorvizo.tongxiao.circle;

import android.view.View;
import android.widget.AbsListView;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;

/**
 * Hides the soft keyboard whenever the list's scroll state changes, that is, when scrolling starts
 * or stops. The other scroll callbacks do nothing.
 */
class CircleScrollListener implements XListView.OnScrollRefreshListener {

    final CircleDetailFragment fragment;

    CircleScrollListener(CircleDetailFragment paramFragment) {
        fragment = paramFragment;
    }

    @Override
    public void onHeaderTouch(View paramAnonymousView) {
    }

    @Override
    public void onScroll(AbsListView paramAnonymousAbsListView, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView paramAnonymousAbsListView, int paramAnonymousInt) {
        StringUtils.hideKeyboard(fragment.activity);
    }
}
