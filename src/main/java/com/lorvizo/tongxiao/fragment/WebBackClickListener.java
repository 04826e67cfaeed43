/*
 * Back button for WebFragment: it steps back through the WebView's history while there is any, and
 * closes the host activity once there is none.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final WebFragment owner;

    WebBackClickListener(WebFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.webView.canGoBack()) {
            owner.webView.goBack();
        } else {
            owner.activity.finish();
        }
    }
}
