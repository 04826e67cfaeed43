/*
 * Runnable that scrolls ActDetailFragment's list to a given position plus 2; for example, position
 * 0 selects row 2.
 */
package com.lorvizo.tongxiao.fragment;

class ScrollToItemTask implements Runnable {
    final ActDetailFragment owner;
    final int position;

    ScrollToItemTask(ActDetailFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.listView.setSelection(position + 2);
    }
}
