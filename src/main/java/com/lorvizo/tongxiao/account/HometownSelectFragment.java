/*
 * Runs a three-level region picker in a single list. It loads the regions under parentId, starting
 * from "0", and each tap either drills one level down or finishes. The state is held in parentId,
 * cityId and resultIntent, which gathers the province, city and district picks. HometownCallback
 * refills the shared adapter for each level. After the third tap the activity returns result code
 * 400 with all three extras.
 */
package com.lorvizo.tongxiao.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.CheckAdapter;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class HometownSelectFragment extends
		BaseFragment implements
		AdapterView.OnItemClickListener,
		XListView.OnPullListener {
	@ViewInject(R.id.noData)
	TextView noDataView;
	@ViewInject(R.id.listView)
	XListView listView;
	CheckAdapter adapter;
	/**
	 * "0" marks the top level: onItemClick compares against it to tell that no province has been
	 * picked yet.
	 */
	private String parentId = "0";
	/**
	 * Stays null until a city is picked. onItemClick uses whether it is empty to tell that the
	 * list is showing cities rather than districts.
	 */
	String cityId;
	Intent resultIntent = new Intent();

	private void loadRegions() {
		HashMap params = new HashMap();
		// The request path is areaPrefix followed directly by the parent id, and no query
		// parameters are sent.
		ApiClient.getRequest(ApiClient.areaPrefix + this.parentId,
				params, new HometownCallback(this, this.activity));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_xlist;
	}

	@Override
	protected void initView() {
		super.initView();
		showTitleAndBack("选择家乡");
		if (this.adapter == null) {
			this.adapter = new CheckAdapter(this.activity);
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
		// Loads only while the adapter is empty, so coming back to the fragment keeps whichever
		// level is already shown.
		if (this.adapter.getCount() == 0)
			loadRegions();
	}

	@Override
	public void onRefresh() {
		this.beginId = "";
		onLoadMore();
	}

	@Override
	public void onLoadMore() {
	}

	// Province, then city, then district; the district pick returns the result.
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Trace: the first tap picks a province with id p, so parentId becomes p and p's cities
		// load. The second tap sets both parentId and cityId to the city id and loads its
		// districts. The third tap falls through to the else branch.
		if (this.parentId.equals("0")) {
			this.parentId = ((UserEntity) parent.getAdapter()
					.getItem(position)).id;
			this.resultIntent.putExtra("province",
					(UserEntity) parent.getAdapter().getItem(
							position));
			loadRegions();
		} else if (StringUtils.isEmpty(this.cityId)) {
			this.parentId = ((UserEntity) parent.getAdapter()
					.getItem(position)).id;
			this.cityId = this.parentId;
			this.resultIntent.putExtra("city",
					(UserEntity) parent.getAdapter().getItem(position));
			loadRegions();
		} else {
			this.resultIntent.putExtra("district",
					(UserEntity) parent.getAdapter().getItem(
							position));
			this.activity.setResult(400, this.resultIntent);
			this.activity.finish();
		}
	}
}
