/*
 * Lists incoming friend entries page by page and opens a user's profile when a row is tapped.
 * initData loads the first page only into an empty adapter. Each request gets its own
 * NewFriendListCallback, which clears or appends rows, stores the next begin_id and enables
 * load-more from has_more.
 */
package com.lorvizo.tongxiao.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.FriendListNewAdapter;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class NewFriendFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnPullListener{
    @ViewInject(R.id.listView)
    XListView listView;
    @ViewInject(R.id.noData)
    TextView emptyView;

    /**
     * Built once and kept across view rebuilds, so initData can skip loading when rows already
     * exist.
     */
    FriendListNewAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend_new;
    }

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack("新的好友");
        actionBar.setImgBtnRListener(R.mipmap.addnewfriend, new NewFriendAddClickListener(this));
        if (adapter == null)
            adapter = new FriendListNewAdapter(activity);

        // Pull-to-refresh stays off, and load-more stays off until a response reports more pages.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

    }


    @Override
    protected void initData() {
        super.initData();
        if (adapter.getCount() == 0)
            loadNewFriends();
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the next response replace the rows instead of appending to
        // them.
        beginId="";
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        loadNewFriends();
    }

    private void loadNewFriends() {
        Map<String, String> params = new HashMap<>();
        // Each request gets a new callback; begin_id picks the page, and the first page sends none.
        if (StringUtils.isNotEmpty(beginId))
            params.put("begin_id", beginId);
        ApiClient.getRequest(ApiClient.friendAgreeList, params, new NewFriendListCallback(this, activity));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is read through the parent's adapter and cast to UserEntity, and its id
        // goes to UserInfoFragment as "arg0".
        Bundle bundle = new Bundle();
        bundle.putString("className", UserInfoFragment.class.getName());
        //传递用户ID给UserInfo
        bundle.putString("arg0", ((UserEntity) parent.getAdapter().getItem(position)).id); //获取所点击位置的用户id
        SubPageAct.start(this, bundle);
    }
}
