/*
 * Shows a pull-to-refresh list of activities in one of three modes, chosen from the fragment
 * arguments in onCreate: the user's own activities (created or joined), activities by friends or
 * by one user, or the main list with a tab bar and an image banner header. initView picks the
 * adapter, title and header for the mode. initData or lazyLoad schedule the first load only while
 * the shown adapter is empty. Every load goes through loadList, which sends the current filter
 * fields to the activity list API and hands the reply to the callback created in onCreate; the
 * filter popup's onSelected rewrites those fields and refreshes from the top.
 */
package com.lorvizo.tongxiao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvizo.cbanner.ConvenientBanner;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.ActListAdapter;
import com.lorvizo.tongxiao.adapter.ActListAdapterMine;
import com.lorvizo.tongxiao.dialog.FilterPopupHelper;
import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.entity.Banner;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页活动列表
 */
public class ActListFragment extends BaseFragment implements AdapterView.OnItemClickListener, FilterPopupHelper.FilterListener, XListView.OnPullListener {
    /**
     * Sent as creater_by_friend. It starts from the arguments and is overwritten by the fourth
     * value passed to onSelected.
     */
    String createdByFriend = "";//是否为好友创建活动
    /**
     * Set in onCreate when create_by_me or joined_by_me is "1". It selects ActListAdapterMine and
     * hides the tab bar.
     */
    boolean mineMode;//是我报名 和是我发布的活动
    /**
     * Set only when creater_by_friend is "1" and neither mine flag is, because onCreate checks it
     * after mineMode, so mineMode wins.
     */
    private boolean friendMode;//他人发布的活动
    /**
     * Filter values come from onSelected, and an empty string means loadList leaves that filter
     * out of the request.
     */
    private String sortBy = "";
    private String activityType = "";
    private String createrSex = "";
    private String payMethod = "";

    @ViewInject(R.id.listView)
    XListView listView;
    /**
     * Banner header, created only in the main-list mode; it stays null in the other modes, so
     * initBanner and the turning calls skip it.
     */
    private View headerView;
    @ViewInject(R.id.topPanel)
    private RadioGroup topPanel;
    @ViewInject(R.id.noData)
    TextView emptyView;

    /**
     * adapter serves the friend, single-user and main modes, and mineAdapter serves only mineMode.
     * lazyLoad and initData read whichever one the mode uses, so initView must have created it
     * first.
     */
    ActListAdapter adapter;
    ActListAdapterMine mineAdapter;

    private ConvenientBanner banner;
    /**
     * Banner data for the header; when it is null or empty, the header is taken off and the banner
     * does not turn.
     */
    ArrayList<Banner> banners;


    /**
     * Binds the banners to the banner widget, then shows or hides headerView depending on whether
     * there is any banner. The checks treat two headers as headerView plus one other, so
     * headerView is never added twice or removed when absent. Example: initView adds headerView
     * (count 2) while banners is still null, so this call removes it (count 1); a later call with
     * three banners finds 1 < 2 and adds it back.
     */
    void initBanner() {
        if (banner != null) {
            BannerFactory holderFactory = new BannerFactory(this);
            banner.setPages(holderFactory, banners).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused}).setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            if (banners != null && banners.size() > 0) {
                if (listView.getHeaderViewsCount() < 2)
                    listView.addHeaderView(headerView);
            } else {
                if (listView.getHeaderViewsCount() > 1)
                    listView.removeHeaderView(headerView);
            }
        }
    }

    private ApiCallback callback;
    private String createByMe;
    private String joinedByMe;
    private String createrUserId;

    /**
     * Defers the load by 100 ms through LoadTask, posted on a Handler tied to the calling thread's
     * looper.
     */
    private void scheduleLoad() {
        new Handler().postDelayed(new LoadTask(this), 100);
    }

    /**
     * Builds the query from each filter and mode field that is not empty, so a field left as "" is
     * not sent at all. If only activityType is set, for example, the request carries just
     * activity_type, plus begin_id when one is held. The reply goes to callback, so onCreate must
     * have run first.
     */
    final void loadList() {
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(createdByFriend))
            params.put("creater_by_friend", createdByFriend);
        if (StringUtils.isNotEmpty(beginId))
            params.put("begin_id", beginId);
        if (StringUtils.isNotEmpty(activityType))
            params.put("activity_type", activityType);
        if (StringUtils.isNotEmpty(createrSex))
            params.put("creater_sex", createrSex);
        if (StringUtils.isNotEmpty(payMethod))
            params.put("pay_method", payMethod);
        if (StringUtils.isNotEmpty(sortBy))
            params.put("sort_by", sortBy);
        if (StringUtils.isNotEmpty(createByMe))
            params.put("create_by_me", createByMe);
        if (StringUtils.isNotEmpty(joinedByMe))
            params.put("joined_by_me", joinedByMe);
        if (StringUtils.isNotEmpty(createrUserId))
            params.put("creater_userid", createrUserId);
        ApiClient.getRequest(ApiClient.activityList, params, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_act_list;
    }

    /**
     * Expects at least five values, in the order type, creator sex, pay method, friend-created
     * flag and sort, none of them null. Fewer values throw ArrayIndexOutOfBoundsException. The
     * list jumps to its top before refreshing, so the new result is seen from the first row.
     */
    @Override
    public void onSelected(Object... values) {
        activityType = values[0].toString();
        createrSex = values[1].toString();
        payMethod = values[2].toString();
        createdByFriend = values[3].toString();
        sortBy = values[4].toString();
        listView.setSelection(0);
        listView.setRefreshing();
    }

    @Override
    public void onDismiss() {
    }

    @Override
    protected void initView() {
        super.initView();
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setHeaderDividersEnabled(false);
        // In mine mode the title tells created from joined by createByMe alone, so arguments with
        // only joined_by_me set to "1" get the joined title.
        if (mineMode) {
            showTitleAndBack(createByMe.equals("1") ? "我发布的活动" : "我报名的活动");
            topPanel.setVisibility(View.GONE);
            if (mineAdapter == null)
                mineAdapter = new ActListAdapterMine(this);
            listView.setAdapter(mineAdapter);
        } else if (friendMode || StringUtils.isNotEmpty(createrUserId)) {
            showTitleAndBack(friendMode ? "好友发布的活动" : "Ta发布的活动");
            topPanel.setVisibility(View.GONE);
            if (adapter == null)
                adapter = new ActListAdapter(activity);
            listView.setDividerHeight(0);
            listView.setAdapter(adapter);
        } else {
            // In main-list mode the first tab is checked before the change listener is set, so
            // that initial check does not reach TabCheckListener.
            actionBar.hide();
            RadioButton tab1 = (RadioButton) topPanel.getChildAt(0);
            tab1.setChecked(true);

            if (adapter == null)
                adapter = new ActListAdapter(activity);
            listView.setDividerHeight(0);
            listView.setAdapter(adapter);

            topPanel.setOnCheckedChangeListener(new TabCheckListener(this));


            headerView = inflater.inflate(R.layout.fragment_act_list_header, null);
            // The header height keeps a 236:1080 ratio to the screen width in integer math; a 720
            // px wide screen gets 720 * 236 / 1080 = 157 px.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth() * 236 / 1080);
            headerView.setLayoutParams(layoutParams);
            listView.addHeaderView(headerView);

            banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
            initBanner();

        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Main-list mode loads nothing here and relies on lazyLoad. The other modes start a
        // delayed load only while their adapter has no rows, so coming back to a filled list does
        // not fetch it again.
        if ((friendMode || StringUtils.isNotEmpty(createrUserId)) && adapter.getCount() == 0) {
            scheduleLoad();
        } else if (mineMode) {
            if (mineAdapter.getCount() == 0)
                scheduleLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Clearing beginId makes loadList omit begin_id, so the list is fetched from its start;
        // onLoadMore alone sends beginId as it stands.
        beginId = "";
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        loadList();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // When the shown list has no rows yet, RefreshTask runs after 100 ms.
        if (mineMode ? mineAdapter.getCount() == 0 : adapter.getCount() == 0) {
            new Handler().postDelayed(new RefreshTask(this), 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1003 from a page started by this fragment refreshes the list.
        if (resultCode == 1003)
            listView.setRefreshing();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Values are read with a default of "", so the equals calls below cannot hit null.
            // Without arguments the mode fields stay null and the main-list mode is used.
            createByMe = bundle.getString("create_by_me", "");
            joinedByMe = bundle.getString("joined_by_me", "");
            createrUserId = bundle.getString("creater_userid", "");
            createdByFriend = bundle.getString("creater_by_friend", "");
            if (createByMe.equals("1") || joinedByMe.equals("1")) {
                mineMode = true;
            } else if ("1".equals(createdByFriend)) {
                friendMode = true;
            }
        }
        // The list callback is built once, after the mode is known, and every loadList call reuses
        // it.
        callback = new ActListCallback(this, activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("className", ActDetailFragment.class.getName());
        // Opens ActDetailFragment in SubPageAct with the clicked activity's id as "arg0"; the
        // refresh header, the banner and the load-more footer hold no activity.
        ActEntity act = (ActEntity) parent.getAdapter().getItem(position);
        if (act == null)
            return;
        bundle.putString("arg0", act.id);
        SubPageAct.start(this, bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null && banners != null && banners.size() > 0)
            banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner turns every 5000 ms only while the fragment is resumed and only when there is
        // banner data; onPause stops it under the same condition.
        if (banner != null && banners != null && banners.size() > 0)
            banner.startTurning(5000);
    }
}
