/*
 * Supplies page holders to the rank-list banner. Each create call returns a new
 * BannerEntityHolder, so no holder is shared between pages.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.cbanner.BannerHolder;
import com.lorvizo.tongxiao.banner.BannerEntityHolder;

//实现类
class BannerHolderCreator implements BannerHolder {
    final RankListFragment fragment;

    BannerHolderCreator(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object create() {
        return createHolder();
    }

    public BannerEntityHolder createHolder() {
        return new BannerEntityHolder();
    }
}
