/*
 * Runs a user search screen: the search field's editor listener stores the trimmed text in query
 * and calls searchUsers, which sends it to the user-search endpoint while FriendSearchCallback
 * fills the list adapter. Tapping a result opens that user's page through SubPageAct with
 * UserInfoFragment.
 */
package com.lorvizo.tongxiao.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.FriendListAdapter;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友查询
 */
public class FriendSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener,XListView.OnPullListener {
    @ViewInject(R.id.listView)
    XListView listView;
    @ViewInject(R.id.searchEdt)
    EditText searchEdit;
    @ViewInject(R.id.noData)
    TextView noDataView;
    FriendListAdapter adapter;

    /**
     * Starts empty and is set by SearchEditorActionListener before each search; searchUsers sends
     * whatever it holds.
     */
    String query = "";

    private void bindListeners() {
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }


    final void searchUsers() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("query", query);
        ApiClient.getRequest(ApiClient.userSearch, params, new FriendSearchCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_search;
    }

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack("添加好友");
        // The adapter is created once and kept, so a rebuilt view reuses the same list data.
        if (adapter == null) adapter = new FriendListAdapter(activity);
        // Pull-to-refresh and pull-to-load are switched off, so the list changes only through
        // searches.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onRefresh() {
        // beginId is cleared before reloading; searchUsers itself sends only query.
        beginId = "";
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        searchUsers();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putString("className", UserInfoFragment.class.getName());
        // Items are read back from the adapter and cast, so every adapter item must be a
        // UserEntity.
        bundle.putString("arg0", ((UserEntity) adapterView.getAdapter().getItem(i)).id);
        SubPageAct.start(this, bundle);
    }
}
