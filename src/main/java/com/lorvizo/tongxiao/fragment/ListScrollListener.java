package com.lorvizo.tongxiao.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;

class ListScrollListener implements XListView.OnScrollRefreshListener {
    final ActDetailFragment owner;

    ListScrollListener(ActDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * Any change in scroll state hides the keyboard and the comment panel. onScroll and onHeaderTouch
     * do nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        StringUtils.hideKeyboard(owner.activity);
        owner.commLayout.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onHeaderTouch(View view) {
    }
}
