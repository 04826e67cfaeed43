/*
 * Shows a fixed list of sex choices and hands the tapped one back to the calling activity.
 * initView builds the adapter once, fills it with initSex, turns off both pull gestures and
 * registers this fragment for taps and pulls. A tap puts the chosen string into an Intent under
 * "item", sets result code 1006 and finishes the activity.
 */
package com.lorvizo.tongxiao.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.CheckAdapter;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SexSelectFragment extends
		BaseFragment implements AdapterView.OnItemClickListener,
		XListView.OnPullListener {
	@ViewInject(R.id.listView)
	private XListView listView;
	private CheckAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_xlist;
	}

	@Override
	protected void initView() {
		super.initView();
		showTitleAndBack("选择性别");
		// The null check keeps the filled adapter when initView runs again, so the choices are not
		// added a second time.
		if (this.adapter == null) {
			this.adapter = new CheckAdapter(this.activity);
			this.adapter.initSex();
		}
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(false);
		this.listView.setOnItemClickListener(this);
		this.listView.setXListViewListener(this);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onRefresh() {
		// Clears the paging cursor and calls onLoadMore, which is empty here, so beginId is the
		// only thing that changes.
		this.beginId = "";
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("item",
				(String) parent.getAdapter().getItem(position));
		// The caller must check for result code 1006 to read the "item" string.
		this.activity.setResult(1006, intent);
		this.activity.finish();
	}
}
