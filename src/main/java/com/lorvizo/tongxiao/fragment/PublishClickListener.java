/*
 * Wires the action bar's send button to the publish fragment's check-and-submit step; the returned
 * flag is ignored here.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final PublishCircleFragment fragment;

    PublishClickListener(PublishCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.validateAndSubmit();
    }
}
