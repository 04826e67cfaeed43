/*
 * When the keyboard appears while a reply is in progress (replyPosition above -1), posts
 * ScrollToReplyTask on the list 100 ms later. Keyboard hides are ignored.
 */
package com.lorvizo.tongxiao.circle;

import com.lorvizo.tongxiao.widgets.ListenSoftKeyboardLinearLayout;

class SoftKeyboardListener implements ListenSoftKeyboardLinearLayout.OnSoftKeyboardListener {

    final CircleDetailFragment fragment;

    SoftKeyboardListener(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSoftKeyboardShow() {
        if (fragment.replyPosition > -1) {
            fragment.listView.postDelayed(new ScrollToReplyTask(this), 100L);
        }
    }

    @Override
    public void onSoftKeyboardHide() {

    }
}
