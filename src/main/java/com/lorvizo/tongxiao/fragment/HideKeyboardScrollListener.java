/*
 * Hides the soft keyboard in SearchFragment when XListView reports a touch on its header. The two
 * scroll callbacks are left empty.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;

/**
 * Hides the soft keyboard while the list is scrolled.
 */
class HideKeyboardScrollListener implements XListView.OnScrollRefreshListener {
    final SearchFragment fragment;

    HideKeyboardScrollListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeaderTouch(View v) {

        StringUtils
                .hideKeyboard(fragment.activity);
    }

    /**
     * Left empty, so scrolling alone does not hide the keyboard.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
