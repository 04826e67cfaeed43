/*
 * Shows the ranking grid with an auto-turning banner in a header row. A pull on the header calls
 * loadRankList, and at lazy load with an empty adapter a delayed RankRefreshRunnable starts the
 * header refresh. RankListCallback then stores the banners, calls refreshBanner and
 * startBannerTurning, and fills the adapter. The header is added in initView and later removed or
 * re-added by refreshBanner, depending on whether any banners exist. setUserVisibleHint starts the
 * banner turning when the fragment becomes visible and stops it when hidden.
 */
package com.lorvizo.tongxiao.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lorvizo.cbanner.ConvenientBanner;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.RankAdapter;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.Banner;
import com.lorvizo.tongxiao.entity.RankEntity;
import com.lorvizo.tongxiao.widgets.PullToRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;

public class RankListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {

    private ConvenientBanner banner;

    @ViewInject(R.id.pull_refresh_view)
    PullToRefreshView refreshView;
    RankAdapter rankAdapter;

    /**
     * Banner entries from the last response. This is null until a response arrives, and each
     * banner method checks it for null or empty.
     */
    ArrayList<Banner> bannerItems;
    @ViewInject(R.id.gridview)
    private GridViewWithHeaderAndFooter gridView;
    private View headerView;

    final void refreshBanner() {
        if (bannerItems != null && bannerItems.size() > 0) {
            banner.setPages(new BannerHolderCreator(this), bannerItems).setPageIndicator(new int[] {R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                    .setPageTransformer(ConvenientBanner.Transformer.FlipHorizontalTransformer);
            // Re-adds the header only when the grid has none, first detaching it from any old
            // parent, since a view can have only one parent.
            if (gridView.getHeaderViewCount() < 1 && headerView != null) {
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                gridView.addHeaderView(headerView);
            }
        } else if (gridView.getHeaderViewCount() > 0) {
            gridView.removeHeaderView(headerView);
        }
    }

    final void startBannerTurning() {
        // Skips when the banner is already turning, so repeated calls from responses and
        // visibility changes start it once; pages turn every 5000 ms.
        if (banner != null && !banner.isTurning() && bannerItems != null && bannerItems.size() > 0) {
            banner.startTurning(5000);
        }
    }

    private void stopBannerTurning() {
        if (banner != null && bannerItems != null && bannerItems.size() > 0) {
            banner.stopTurning();
        }
    }

    private void loadRankList() {
        HashMap<String, String> params = new HashMap<>();

        ApiClient.getRequest(ApiClient.rank, params, new RankListCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranklist;
    }

    @Override
    protected void initView() {
        super.initView();

        headerView = inflater.inflate(R.layout.fragment_act_list_header, null);
        int iconHei = StringUtils.dp2px(8);
        // Header height follows the banner's 1080:236 ratio plus the 8dp bottom padding; on a
        // 1080-pixel-wide screen that is 236 pixels plus 8dp.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth() * 236 / 1080 + iconHei));
        headerView.setPadding(0, 0, 0, iconHei);
        gridView.addHeaderView(headerView);

        banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        if (rankAdapter == null) {
            rankAdapter = new RankAdapter(activity);
        }
        gridView.setAdapter(rankAdapter);
        gridView.setOnItemClickListener(this);

        refreshView.setEnablePullTorefresh(true);
        refreshView.setEnablePullLoadMoreDataStatus(false);
        refreshView.setOnHeaderRefreshListener(this);

        // Until banners arrive, this removes the header just added, unless bannerItems remains
        // from an earlier response.
        refreshBanner();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads only when the grid is empty, so a later lazy load keeps the list already shown.
        if (rankAdapter.getCount() == 0) {
            new Handler().postDelayed(new RankRefreshRunnable(this), 100);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid hands on positions in its own adapter, the banner header's cells already taken off.
        Object object = rankAdapter.getItem(position);
        if (object instanceof RankEntity) {
            Bundle bundle = new Bundle();
            bundle.putString("className", UserInfoFragment.class.getName());
            bundle.putString("arg0", "" + ((RankEntity) object).id);
            SubPageAct.start(this, bundle);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadRankList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            startBannerTurning();
        } else {
            stopBannerTurning();
        }
    }
}
