/*
 * Shows a pull-to-refresh list of circle posts in one of four modes chosen from its arguments: a
 * topic's posts, friends' posts, one user's posts, or the default list. onCreate reads the mode,
 * initView builds the headers and the adapter, and initData, lazyLoad, onRefresh and onLoadMore
 * all end in requestCircleList. CircleListCallback writes each response back into the shared
 * fields adapter, banners, topic and beginId, then calls setupBanner and refreshJoinCount. beginId
 * is the paging cursor: empty means the first page, which clears the list.
 */
package com.lorvizo.tongxiao.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvizo.cbanner.ConvenientBanner;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.CircleListAdapter;
import com.lorvizo.tongxiao.entity.Banner;
import com.lorvizo.tongxiao.entity.Topic;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CircleFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnPullListener{
    @ViewInject(R.id.listView)
    XListView listView;
    @ViewInject(R.id.noData)
    TextView emptyView;

    CircleListAdapter adapter;
    /*================广播===============*/
    private View bannerHeaderView;
    private ConvenientBanner banner;
    /**
     * Banner entries from the latest first-page response. The field is null until then, and
     * setupBanner drops the banner header while it is null or empty.
     */
    ArrayList<Banner> banners;

    /**
     * Topic from the arguments. In topic mode CircleListCallback replaces it with the tag from
     * each response, so the join count and the publish screen use the copy current at that time.
     */
    Topic topic;
    /**
     * Created once in onCreate and reused for every request, so its finishLoading always works on
     * this fragment's list.
     */
    private ApiCallback listCallback;
    private String topicId;      //话题ID
    private String createrFriendId = "";   //来自好友的动态
    private String viewUserId= "";   //用户ID，我的动态 ，或者 他的动态
    /**
     * Non-null only in topic mode. CircleListCallback checks this field, not topic, to decide
     * whether to replace topic, and setupBanner counts it as an extra header.
     */
    View topicHeaderView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave the default mode: topic is null and both id strings are empty.
        Bundle args = getArguments();
        if (args != null) {
            topic = (Topic) args.getSerializable("topic");
            createrFriendId = args.getString("creater_by_friend","");   //判断是否为 好友的动态
            viewUserId = args.getString("toview_user_id","");    //用户ID ，我的动态 ，或者 他的动态
            if (topic != null)
                topicId = topic.id;
        }

        listCallback = new CircleListCallback(this, activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView() {
        super.initView();
        // The adapter outlives view re-creation, so it is built only once and keeps its rows.
        if (adapter == null) {
            adapter = new CircleListAdapter(activity);
            adapter.setFragment(this);
        }

        // The first matching case wins: a topic beats the friend flag, which beats a user id. Only
        // topic mode adds the topic header, the adapter's topic type and the refresh listener.
        if (topic != null) {
            String title = "#" + topic.name + "#";
            showTitleAndBack(title);
            addTopicHeader(title);
            adapter.setType(CircleListAdapter.TYPE_TOPIC);
            adapter.setOnClickListener(new CircleRefreshClickListener(this));
        }else if (StringUtils.isNotEmpty(createrFriendId)) {  //如果点开了好友的动态
            showTitleAndBack("好友的动态");
        }else if (StringUtils.isNotEmpty(viewUserId)){  //点开我的动态，或者 他的动态
            // Titles the page as the viewer's own posts when viewUserId equals the stored user id,
            // and as someone else's otherwise.
            showTitleAndBack((Prefs.get("userId").equals(viewUserId)?"我":"Ta")+"的动态");
        } else {
            actionBar.hide();
            listView.setDividerHeight(0);
            emptyView.setText(R.string.no_data_circle);
        }
        // Load-more starts off; CircleListCallback turns it on from has_more after each response.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        /**
         * banner头部，高度按屏幕宽度比例计算
         */
        bannerHeaderView = inflater.inflate(R.layout.fragment_act_list_header, null);
        // The height scales a 236-by-1080 ratio to the screen width using integer division. For
        // example, a 720 px wide screen gives 720 * 236 / 1080 = 157 px.
        bannerHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenWidth() * 236 / 1080));
        listView.addHeaderView(bannerHeaderView);

        /**
         * 幻灯片
         */
        banner = (ConvenientBanner) bannerHeaderView.findViewById(R.id.convenientBanner);
        // On the first build banners is still null, so the banner header just added is removed
        // again until a response brings banners.
        setupBanner();
    }

    @Override
    protected void initData() {
        super.initData();
        // Sub-page modes load at once when the list is empty. Friends mode counts only when the
        // flag is exactly "1", the value FriendFragment passes; the default mode waits for
        // lazyLoad.
        if ((topic!=null || "1".equals(createrFriendId) || StringUtils.isNotEmpty(viewUserId))
                && adapter.getCount()==0) {
            scheduleLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the request ask for the first page, and it makes
        // CircleListCallback clear the old rows.
        beginId="";
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        requestCircleList();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads only into an empty list, so coming back to a page that already has rows does not
        // fetch again.
        if (adapter.getCount() == 0)
            scheduleLoad();
    }

    private void addTopicHeader(String title) {
        topicHeaderView = inflater.inflate(R.layout.item_circle_header_topic, null);
        // Added with no data and marked not selectable, so taps on it are not reported as list
        // item clicks.
        listView.addHeaderView(topicHeaderView, null, false);
        ((TextView) topicHeaderView.findViewById(R.id.titleTv)).setText(title);
        ((TextView) topicHeaderView.findViewById(R.id.subTv)).setText(topic.hot + "人参与该话题");
        topicHeaderView.findViewById(R.id.joinBtn).setOnClickListener(new TopicJoinClickListener(this));
    }


    /**
     * Redraws the participant count after a response has replaced topic; does nothing outside
     * topic mode.
     */
    final void refreshJoinCount() {
        if (topicHeaderView != null && topic != null)
            ((TextView) topicHeaderView.findViewById(R.id.subTv)).setText(topic.hot + "人参与该话题");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For result code 1008, the same code is passed on to the host activity and the list
        // refreshes.
        if (resultCode == 1008) {  //刷新动态列表
            Logger.log("onActivityResult:" + resultCode);
            activity.setResult(1008);
            listView.setRefreshing();     //刷新圈子列表
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Builds the query from whichever mode fields are set and leaves empty strings out, so the
     * first page sends no begin_id. Topic mode uses the topic's own URL; every other mode uses the
     * general posts URL.
     */
    final void requestCircleList() {
        Map<String, String> params = new HashMap<>();
        if (StringUtils.isNotEmpty(createrFriendId))
            params.put("creater_by_friend", createrFriendId);   //判断来自好友的动态
        if (StringUtils.isNotEmpty(beginId))
            params.put("begin_id", beginId);
        if (StringUtils.isNotEmpty(viewUserId))
            params.put("toview_user_id", viewUserId);   //用户ID ，查看我的动态传自己ID
        ApiClient.getRequest(
                StringUtils.isNotEmpty(topicId) ?
                        ApiClient.getPostHashtagUrl(topicId) :
                        ApiClient.posts,
                params,listCallback);
    }


    private void scheduleLoad() {
        // Runs requestCircleList through CircleLoadTask 100 ms later, on the Looper of the calling
        // thread.
        new Handler().postDelayed(new CircleLoadTask(this), 100);
    }



    /*=====幻灯片部分=====*/

    final void setupBanner() {
        // Rebinds the pages on each call, so a new banners list takes effect on every first-page
        // response.
        banner.setPages(new BannerViewCreator(this), banners)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        // The other headers: the list's own pull header, and the topic header in topic mode.
        int others = topicHeaderView == null ? 1 : 2;
        // Keeps the banner header present exactly when there are banners. Example without a topic:
        // others is 1. With banners and a header count of 1, the banner header is added; with no
        // banners and a count of 2, it is removed.
        if (banners != null && banners.size() > 0) {    //如果有广播
            if (listView.getHeaderViewsCount() == others) {   //如果头部现在没有广播，则加入广播部分
                listView.addHeaderView(bannerHeaderView);
            }
        } else {
            if (listView.getHeaderViewsCount() > others) {  //当没有广播了，移出广播部分
                listView.removeHeaderView(bannerHeaderView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止翻页
        if (banner != null && banners != null && banners.size() > 0)
            banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages turn every 5000 ms while the fragment is resumed, and only when banners exist.
        if (banner != null && banners != null && banners.size() > 0)
            // 开始自动翻页
            banner.startTurning(5000);
    }

}
