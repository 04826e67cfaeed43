/*
 * Hides the soft keyboard when XListView reports a touch on the topic list's header. The two
 * scroll callbacks are left empty, so scrolling itself changes nothing here.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;

class TopicListScrollListener implements XListView.OnScrollRefreshListener {
    final TopicSearchFragment fragment;

    TopicListScrollListener(TopicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderTouch(View v) {
        StringUtils
                .hideKeyboard(fragment.activity);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
