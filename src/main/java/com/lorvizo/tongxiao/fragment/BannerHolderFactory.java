/*
 * Gives the banner widget a new StringBannerHolder on each createHolder call, and holds the owning
 * ActDetailFragment.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.cbanner.BannerHolder;
import com.lorvizo.tongxiao.banner.StringBannerHolder;

class BannerHolderFactory implements BannerHolder {
    final ActDetailFragment owner;

    BannerHolderFactory(ActDetailFragment owner) {
        this.owner = owner;
    }

    public StringBannerHolder createHolder() {
        return new StringBannerHolder();
    }
}
