/*
 * Supplies page holders to the banner: each create() call returns a new BannerEntityHolder, so
 * every page gets its own holder.
 */
package com.lorvizo.tongxiao.circle;

import com.lorvizo.cbanner.BannerHolder;
import com.lorvizo.tongxiao.banner.BannerEntityHolder;

class BannerViewCreator implements BannerHolder {
    final CircleFragment fragment;
    BannerViewCreator(CircleFragment fragment) {
        this.fragment = fragment;
    }
    public BannerEntityHolder createHolder() {
        return new BannerEntityHolder();
    }

    @Override
    public Object create() {
        return createHolder();
    }
}
