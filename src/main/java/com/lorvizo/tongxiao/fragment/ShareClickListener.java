/*
 * Click listener that forwards to ActDetailFragment.share and keeps nothing but the fragment.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ActDetailFragment owner;

    ShareClickListener(ActDetailFragment owner) {
        this.owner = owner;
    }

    /**
     * A click calls owner.share().
     */
    @Override
    public void onClick(View view) {
        owner.share();
    }
}
