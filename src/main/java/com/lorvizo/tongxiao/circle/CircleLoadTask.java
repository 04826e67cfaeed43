/*
 * Runnable that starts one circle list request on CircleFragment when the delayed post fires.
 */
package com.lorvizo.tongxiao.circle;

class CircleLoadTask implements Runnable {
    final CircleFragment fragment;
    CircleLoadTask(CircleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.requestCircleList();
    }
}
