/*
 * Posted with a 100 ms delay by the rank list's lazy load, it puts the pull-to-refresh view into
 * its header-refreshing state.
 */
package com.lorvizo.tongxiao.fragment;

class RankRefreshRunnable implements Runnable {
    final RankListFragment fragment;

    RankRefreshRunnable(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView.headerRefreshing();
    }
}
