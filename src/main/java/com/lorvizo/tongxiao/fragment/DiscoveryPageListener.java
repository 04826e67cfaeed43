/*
 * On every page selection, reloads the discovery note if the last load started more than two
 * minutes ago, and shows the filter button only on page 1, the activity list.
 */
package com.lorvizo.tongxiao.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class DiscoveryPageListener implements ViewPager.OnPageChangeListener {
    final DiscoveryFragment fragment;

    DiscoveryPageListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 2 * 60 * 1000 = 120000 ms; a load started 121 seconds before this selection triggers
        // another, one started 119 seconds before does not.
        if (System.currentTimeMillis() - fragment.lastLoadTime > 2 * 60 * 1000) {
            fragment.loadNote();
        }
        fragment.filterBtn.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
