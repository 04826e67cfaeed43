/*
 * Gets the delayed message from TabSwitchTask, whose what field holds the checked tab button id.
 * It points the list at the matching adapter and sets load-more from that adapter's has_more.
 */
package com.lorvizo.tongxiao.circle;

import android.os.Handler;
import android.os.Message;

import com.lorvizo.tongxiao.R;

// Switches the list between comments and likes for the checked tab id.
class TabHandler extends Handler {

    final CircleDetailFragment fragment;

    TabHandler(CircleDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * The like tab fetches its first page only while its adapter is empty, blanking begin_id so
     * the callback clears and starts over. Every message, unknown ids included, redraws the header
     * from the stored circle, and showCircle skips a null circle.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.radio0:
                fragment.listView.setAdapter(fragment.commentAdapter);
                fragment.listView.setPullLoadEnable(fragment.commentAdapter.has_more);
                break;
            case R.id.radio1:
                fragment.listView.setAdapter(fragment.likeAdapter);
                if (fragment.likeAdapter.getCount() == 0) {
                    fragment.likeAdapter.begin_id = "";
                    fragment.loadLikes();
                }
                fragment.listView.setPullLoadEnable(fragment.likeAdapter.has_more);
                break;
            default:
                break;
        }
        fragment.showCircle(fragment.circle);
    }

}
