/*
 * Receives the rank-list response. On success it stores the banners, rebuilds and starts the
 * banner, then gives the rank rows to the grid adapter; when loading finishes it closes the
 * pull-to-refresh header.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.RankListEntity;

class RankListCallback extends ApiCallback<RankListEntity> {
    final RankListFragment fragment;

    RankListCallback(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity errorEntity) {
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        fragment.refreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onEntityLoaded(RankListEntity entity) {
        if (entity != null) {
            // The banners must be stored first, because refreshBanner and startBannerTurning both
            // read the fragment's bannerItems.
            fragment.bannerItems = entity.getBanners();
            fragment.refreshBanner();
            fragment.startBannerTurning();
            fragment.rankAdapter.updata(entity.getList());
        }
    }
}
