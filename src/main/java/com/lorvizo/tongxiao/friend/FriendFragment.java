/*
 * Shows the friend list under a header of shortcut buttons, a new-request counter and a share
 * summary, plus a hint that can be closed. initData creates FriendListCallback and requests the
 * whole list. The callback sorts the list, fills the adapter, sets shareInfo and newFriendCount,
 * calls refreshFriendCount and hands the list to saveFriends for a background database write. The
 * header buttons open new friends, friends' posts or friends' activities, or a share panel built
 * from shareInfo.
 */
package com.lorvizo.tongxiao.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.FriendListAdapter;
import com.lorvizo.tongxiao.entity.ShareInfo;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.ActListFragment;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

public class FriendFragment extends BaseFragment implements XListView.OnPullListener {
    @ViewInject(R.id.listView)
    SwipeListView listView;
    /**
     * Created once and reused when the view is rebuilt.
     */
    FriendListAdapter adapter;

    @ViewInject(R.id.hintLlt)
    private LinearLayout hintLayout;
    private View headerView;
    private TextView friendNumTv,summaryTv;
    private View pointView;
    /**
     * Set by each friend list response. It stays null until the first one, and the invite share
     * does nothing while it is null.
     */
    ShareInfo shareInfo;
    /**
     * New friend request count from the latest response; 0 hides the counter.
     */
    int newFriendCount;
    /**
     * Keeps the last share text seen, because it is only updated while shareInfo is non-null.
     */
    private String showInfo;
    private ApiCallback listCallback;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void initView() {
        super.initView();
        actionBar.setImgBtnRListener(R.mipmap.addnewfriend, new FriendAddClickListener(this));
        // The hint stays hidden once closedBtn has stored "intimacy" as true.
        hintLayout.setVisibility(Prefs.getBoolean("intimacy") ? View.GONE : View.VISIBLE);

        headerView = inflater.inflate(R.layout.fragment_friend_header, null);
        // The header buttons all route to this fragment's onClick.
        headerView.findViewById(R.id.newFriendBtn).setOnClickListener(this);
        headerView.findViewById(R.id.friendActivityBtn).setOnClickListener(this);//好友的活动
        headerView.findViewById(R.id.friendCircleBtn).setOnClickListener(this);  //朋友的圈子（动态）
        headerView.findViewById(R.id.inviteBtn).setOnClickListener(this);
        friendNumTv = (TextView) headerView.findViewById(R.id.friendNumTv);
        summaryTv = (TextView) headerView.findViewById(R.id.yuliuTv);
        pointView = headerView.findViewById(R.id.point);

        listView.addHeaderView(headerView);

        if (adapter == null)
            adapter = new FriendListAdapter(activity,listView);
        listView.setAdapter(adapter);
        // The swipe offset leaves 65 dp of the row uncovered. For example, at 1080 px wide with
        // dp2px(65) = 195, the offset is 885 px.
        listView.setOffsetLeft(ScreenUtil.getScreenWidth() - StringUtils.dp2px(65));
        listView.setSwipeListViewListener(new FriendSwipeListener(this));
    }

    void saveFriends(List<UserEntity> list) {
        // Each call starts a new thread, so the database write runs off the calling thread.
        Thread dbTask = new Thread(new SaveFriendsTask(this, list));
        dbTask.start();
    }

    final void refreshFriendCount() {
        // The counter is shown only for a positive count, but its text is set either way.
        friendNumTv.setVisibility(newFriendCount > 0 ? View.VISIBLE : View.GONE);  //新好友申请提示
        friendNumTv.setText(newFriendCount +"个好友申请");

        if (shareInfo!=null)
            showInfo = shareInfo.show_info;
        summaryTv.setText(StringUtils.isEmpty(shareInfo) ? "" : showInfo);
    }

    private void ensureCallback() {
        // The callback is created lazily and kept, so repeated initData calls reuse one instance.
        if (listCallback == null)
            listCallback = new FriendListCallback(this, activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before loadFriends, which passes listCallback to the request.
        ensureCallback();
        loadFriends();
        // Uses whatever count and share info are already set; the response calls it again with
        // fresh values.
        refreshFriendCount();
    }


    @Override
    public void onRefresh() {
        // loadFriends sends no paging parameters, so a refresh and a load-more both fetch the
        // whole list.
        beginId="";
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        loadFriends();
    }

    private void loadFriends() {
        ApiClient.getRequest(ApiClient.friendList, null, listCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1002 reloads the list.
        if (resultCode == 1002) {
            loadFriends();
        }
    }

    //通信录好友邀请
    private void shareInvite() {
        // Does nothing until a list response has set shareInfo. Two handler instances are
        // configured, then the same remark, name, url and icon fill both a WeChat content and a
        // circle content before the share panel opens.
        if (shareInfo != null) {
            UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WECHAT_APP_ID",
                    "YOUR_WECHAT_APP_SECRET");
            wxHandler.c();
            UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WECHAT_APP_ID",
                    "YOUR_WECHAT_APP_SECRET");
            wxCircleHandler.b(true);
            wxCircleHandler.c();

            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            mController.a().a(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);

            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.c(shareInfo.remark);
            weixinContent.a(shareInfo.name);
            weixinContent.b(shareInfo.url);
            weixinContent.a(new UMImage(activity, shareInfo.icon));
            mController.setShareMedia(weixinContent);


            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.c(shareInfo.remark);
            circleMedia.a(shareInfo.name);
            circleMedia.a(new UMImage(activity, shareInfo.icon));
            circleMedia.b(shareInfo.url);
            mController.setShareMedia(circleMedia);

            mController.openShare(getActivity(), false); // 打开分享面板
        }
    }

    @Override
    @OnClick({2131558626, 2131558624})
    public void onClick(View v) {
        // closedBtn hides the hint and saves the flag, so it stays hidden. newFriendBtn redraws
        // the counter before it opens NewFriendFragment.
        switch (v.getId()) {
            case R.id.closedBtn:
                Prefs.putBoolean("intimacy", true);
                hintLayout.setVisibility(View.GONE);
                break;
            case R.id.newFriendBtn:
                refreshFriendCount();
                SubPageAct.start(this, NewFriendFragment.class.getName());
                break;
            case R.id.inviteBtn:
                shareInvite();
                break;
            case R.id.friendCircleBtn : {  //好友的圈子（好友的动态）
                Bundle bundle = new Bundle();
                bundle.putString("className", CircleFragment.class.getName());
                // "1" is the exact value CircleFragment.initData checks before it loads friends'
                // posts at once.
                bundle.putString("creater_by_friend","1");
                SubPageAct.start(activity, bundle);
            } break;

            case R.id.friendActivityBtn : {  //好友的活动
                Bundle bundle = new Bundle();
                bundle.putString("className", ActListFragment.class.getName());
                bundle.putSerializable("creater_by_friend","1");
                SubPageAct.start(this, bundle);
            } break;
        }
    }
}
