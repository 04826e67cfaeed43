package com.lorvizo.tongxiao.account;

import android.view.View;
import android.widget.AbsListView;

import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;

/**
 * Scroll hook for one AcademySelectFragment; only onHeaderTouch acts, while onScroll and
 * onScrollStateChanged do nothing.
 */
class ListRefreshListener
		implements XListView.OnScrollRefreshListener {

	final AcademySelectFragment fragment;

	ListRefreshListener(AcademySelectFragment fragment) {
		this.fragment = fragment;
	}

	// Hides the soft keyboard while the list is being scrolled.
	@Override
	public void onHeaderTouch(View view) {
		StringUtils.hideKeyboard(this.fragment.activity);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
