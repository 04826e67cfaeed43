/*
 * Runnable that moves the start-up screen on by calling its routeNext.
 */
package com.lorvizo.tongxiao;

class StartUpRunnable implements Runnable {
    final StartUpAct activity;

    StartUpRunnable(StartUpAct act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.routeNext();
    }
}
