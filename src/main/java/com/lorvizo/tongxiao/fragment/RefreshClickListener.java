package com.lorvizo.tongxiao.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ActDetailFragment owner;

    RefreshClickListener(ActDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * A click calls owner.share(). Nothing is refreshed here.
     */
    @Override
    public void onClick(View view) {
        owner.share();
    }
}
