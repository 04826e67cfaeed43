/*
 * When clicked, opens SearchFragment in a sub page started from the discovery fragment.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;

class SearchClickListener implements View.OnClickListener {
    final DiscoveryFragment fragment;

    SearchClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SubPageAct.start(fragment, SearchFragment.class.getName());
    }
}
