/*
 * When run, starts the list's refresh, so a pull-to-refresh can be posted to run later.
 */
package com.lorvizo.tongxiao.fragment;

class RefreshTask implements Runnable {

    final ActListFragment fragment;

    RefreshTask(ActListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.setRefreshing();
    }
}
