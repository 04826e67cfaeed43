/*
 * Logs the hosting activity's fragment back-stack depth each time it changes; SubPageAct registers
 * it in onCreate, so every push and pop is traced.
 */
package com.lorvizo.tongxiao;

import android.support.v4.app.FragmentManager;

import com.lorvizo.tongxiao.util.Logger;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    BackStackListener(SubPageAct act) {
        this.activity = act;
    }

    @Override
    public void onBackStackChanged() {
        Logger.log(this.activity.getSupportFragmentManager().getBackStackEntryCount()+"");
    }

    final SubPageAct activity;
}
