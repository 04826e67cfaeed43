/*
 * When run, calls ActListFragment.loadList, so a list load can be posted to run later.
 */
package com.lorvizo.tongxiao.fragment;

class LoadTask implements Runnable {

    final ActListFragment fragment;

    LoadTask(ActListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadList();
    }
}
