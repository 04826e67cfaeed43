/*
 * Tapping the list header cancels any reply in progress and clears the comment box through
 * resetInput.
 */
package com.lorvizo.tongxiao.circle;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    final CircleDetailFragment fragment;

    HeaderClickListener(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetInput();
    }
}
