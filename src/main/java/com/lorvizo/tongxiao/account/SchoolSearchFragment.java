/*
 * Lets the user pick a school and hands it back to the calling screen. On first display the list
 * shows popular schools under a hotHeader label; typing, or the search key, stores the text in
 * keyword, and searchSchools then requests matches, which the callbacks load into the shared
 * adapter. Tapping a row returns that UserEntity in the result intent and closes the activity.
 */
package com.lorvizo.tongxiao.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.CheckAdapter;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 学校搜索
 */
public class SchoolSearchFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, XListView.OnPullListener {
	@ViewInject(R.id.searchEdt)
	EditText searchEdt;
	@ViewInject(R.id.noData)
	TextView emptyView;
	@ViewInject(R.id.listView)
	XListView listView;

	TextView hotHeader;
	/**
	 * Set by SearchTextWatcher and SearchEditorActionListener and read by searchSchools; it starts
	 * empty.
	 */
	String keyword = "";
	CheckAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_friend_search;
	}

	@Override
	protected void initView() {
		super.initView();
		showTitleAndBack("选择学校");
		// An existing adapter is kept, and initData then skips reloading popular schools while the
		// adapter still holds rows.
		if (adapter == null) {
			adapter = new CheckAdapter(activity);
		}
		hotHeader = (TextView) inflater.inflate(R.layout.item_check_text, null);
		hotHeader.setText("热门学校");
		hotHeader.setBackgroundResource(0);
		hotHeader.setTextColor(getResources().getColor(R.color.text_content));
		listView.addHeaderView(hotHeader);
		// Pull-to-refresh and load-more are switched off, so pulling the list does not call
		// onRefresh or onLoadMore.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new SchoolListScrollListener(
				SchoolSearchFragment.this));
		initSearchBox();
	}

	@Override
	protected void initData() {
		super.initData();
		if (adapter.getCount() == 0) {
			loadHotSchools();
		}
	}

	private void initSearchBox() {
		searchEdt.setHint("搜索学校名称");
		searchEdt.setOnEditorActionListener(new SearchEditorActionListener(
				SchoolSearchFragment.this));

		searchEdt.addTextChangedListener(new SearchTextWatcher(
				SchoolSearchFragment.this));
	}

	@Override
	public void onRefresh() {
		beginId = "";
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
		searchSchools();
	}

	/**
	 * 搜索学校
	 */
	final void searchSchools() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = null;
		try {
			// The keyword becomes a URL path segment encoded as UTF-8; for example, the keyword "a
			// b" ends the URL with "/a+b".
			url = ApiClient.school + "/" + URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// url stays null only when encoding threw, and in that case no request is sent.
		if (url == null) {
			Logger.log("url==null");
		} else {
			ApiClient.getRequest(url, params, new SearchSchoolCallback(
					SchoolSearchFragment.this));
		}
	}

	final void loadHotSchools() {
		HashMap<String, String> params = new HashMap<String, String>();
		ApiClient.getRequest(ApiClient.schoolHot, params,
				new HotSchoolCallback(SchoolSearchFragment.this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		UserEntity item = (UserEntity) parent.getAdapter().getItem(position);
		intent.putExtra("item", item);
		StringUtils.hideKeyboard(activity);
		// Result code 200 is what RegisterStep3Fragment reads as the chosen school.
		activity.setResult(200, intent);
		activity.finish();
	}
}
