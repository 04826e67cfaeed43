/*
 * Turns a message's what, a view id, into the same action as tapping that view. R.id.titleEdt
 * instead opens the keyboard on the title field. It is built with no Looper argument, so it uses
 * the looper of the thread that creates the fragment.
 */
package com.lorvizo.tongxiao.fragment;

import android.os.Handler;
import android.os.Message;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;

class PublishHandler extends Handler {
    final PublishActFragment fragment;

    PublishHandler(PublishActFragment publishActFragment) {
        this.fragment = publishActFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.titleEdt:
                StringUtils.showKeyboard(fragment.titleEdit);
                break;
            default:
                fragment.handleButtonClick(msg.what);
                break;
        }
    }
}
