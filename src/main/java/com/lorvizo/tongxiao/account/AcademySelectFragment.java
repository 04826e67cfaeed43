/*
 * Lists the academies of one school for picking. initView creates the adapter once and wires up
 * the list. initData calls loadColleges only while the adapter is empty, and AcademyListCallback
 * then fills the adapter and sets the empty view. onRefresh and onLoadMore also end in
 * loadColleges. A row tap returns the chosen UserEntity and finishes the activity.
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

/**
 * Shows the academies loaded from getAcademyUrl for the school id in "arg0"; a tap sends the
 * chosen item back to the calling activity and closes it.
 */
public class AcademySelectFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnPullListener {
    /**
     * Injected by xUtils from R.id.listView in fragment_xlist. It is package-private because
     * AcademyListCallback reads it.
     */
    @ViewInject(R.id.listView)
    XListView listView;
    @ViewInject(R.id.noData)
    TextView noDataView;
    /**
     * Null until the first initView runs. It is package-private for AcademyListCallback, which
     * passes loaded rows to it.
     */
    CheckAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xlist;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("选择学院");

        // The adapter is kept when the view is rebuilt, so rows already loaded survive and
        // initData skips the reload.
        if (adapter == null) {
            adapter = new CheckAdapter(activity);
        }

        // Pull-to-refresh and load-more gestures are both off, so this list is filled by the
        // single request from initData.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListRefreshListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        // Fetches only while the adapter is empty, which avoids a duplicate request when the view
        // is recreated.
        if (adapter.getCount() == 0) {
            loadColleges();
        }
    }

    private void loadColleges() {
        // No query parameters are sent; the school id travels in the URL built by getAcademyUrl.
        HashMap<String, String> params = new HashMap<>();
        // Needs arguments carrying "arg0"; with no arguments, getArguments() returns null and this
        // throws.
        ApiClient.getRequest(ApiClient.getAcademyUrl(getArguments().getString("arg0")), params, new AcademyListCallback(this));
    }

    @Override
    public void onRefresh() {
        // Clears the paging cursor before reloading, so a refresh starts again from the first
        // page.
        beginId = "";
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Sends the same full request again; loadColleges does not read beginId.
        loadColleges();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        // The adapter rows must be UserEntity, or this cast throws ClassCastException.
        intent.putExtra("item",(UserEntity)parent.getAdapter().getItem(position));
        // Hides the keyboard before the activity finishes, so it does not stay open over the
        // caller.
        StringUtils.hideKeyboard(activity);
        // The caller tells this result apart by code 1005 and reads the row from the "item" extra.
        activity.setResult(1005,intent);
        activity.finish();
    }
}
