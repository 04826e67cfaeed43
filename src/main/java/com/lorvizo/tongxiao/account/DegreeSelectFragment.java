/*
 * Shows a fixed list of degree choices and hands the tapped one back to the calling activity.
 * initView builds the adapter once, fills it with initDegree, turns off both pull gestures and
 * registers this fragment for taps and pulls. A tap puts the chosen item into an Intent under
 * "item", sets result code 1007 and finishes the activity.
 */
package com.lorvizo.tongxiao.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.CheckAdapter;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DegreeSelectFragment extends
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
		showTitleAndBack("选择学历");
		// The null check keeps the filled adapter when initView runs again, so the degree list is
		// not built twice.
		if (this.adapter == null) {
			this.adapter = new CheckAdapter(this.activity);
			this.adapter.initDegree();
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
		// The cast expects the items that initDegree created to be UserEntity objects; an item of
		// any other type throws ClassCastException.
		intent.putExtra("item", (UserEntity) parent.getAdapter()
				.getItem(position));
		// The caller must check for result code 1007 to read the "item" extra.
		this.activity.setResult(1007, intent);
		this.activity.finish();
	}
}
