/*
 * Scroll listener for the school list that hides the soft keyboard when the list header is
 * touched, so the search keyboard gets out of the way of the list.
 */
package com.lorvizo.tongxiao.account;

import android.view.View;
import android.widget.AbsListView;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;

class SchoolListScrollListener implements XListView.OnScrollRefreshListener {
	final SchoolSearchFragment fragment;

	SchoolListScrollListener(SchoolSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHeaderTouch(View view) {
		StringUtils.hideKeyboard(fragment.activity);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
