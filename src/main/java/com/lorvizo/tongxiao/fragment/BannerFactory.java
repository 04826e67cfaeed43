/*
 * Builds a new BannerEntityHolder for each call to createHolder; the stored fragment is never
 * read.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.cbanner.HolderCreator;
import com.lorvizo.tongxiao.banner.BannerEntityHolder;

class BannerFactory implements HolderCreator {

    final ActListFragment fragment;

    BannerFactory(ActListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BannerEntityHolder createHolder() {
        return new BannerEntityHolder();
    }
}
