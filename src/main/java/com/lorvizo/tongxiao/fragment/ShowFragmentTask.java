/*
 * Posted by DiscoveryFragment.selectPage: it moves the pager to the saved position, then refreshes
 * the page fragment captured when the task was posted. A circle page or activity-list page is
 * refreshed; any other page is only shown.
 */
package com.lorvizo.tongxiao.fragment;

import android.support.v4.app.Fragment;

import com.lorvizo.tongxiao.circle.CircleFragment;

class ShowFragmentTask implements Runnable {
    final DiscoveryFragment owner;
    final int position;
    final Fragment f;

    ShowFragmentTask(DiscoveryFragment owner, int position, Fragment f) {
        this.owner = owner;
        this.position = position;
        this.f = f;
    }

    @Override
    public void run() {
        owner.pager.setCurrentItem(position);
        if (f instanceof CircleFragment) {
            ((CircleFragment) f).onRefresh();
        } else if (f instanceof ActListFragment) {
            ((ActListFragment) f).onRefresh();
        }
    }
}
