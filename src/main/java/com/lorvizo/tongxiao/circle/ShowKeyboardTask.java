/*
 * Opens the soft keyboard on the comment box; initView posts it 100 ms after building the view
 * when the "input" argument is true.
 */
package com.lorvizo.tongxiao.circle;

import com.lorvizo.tongxiao.util.StringUtils;

class ShowKeyboardTask implements Runnable {

    final CircleDetailFragment fragment;

    ShowKeyboardTask(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StringUtils.showKeyboard(fragment.commentEdit);
    }
}
