/*
 * Listens to swipe events on ConversationListPage's SwipeListView: a(int) forwards the position to
 * the page's onItemClick, b(int) closes the row and removes its conversation from RongIM, and the
 * other overrides only log or do nothing.
 */
package com.lorvizo.tongxiao.im.group;

import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

class SwipeCallback extends com.fortysevendeg.swipelistview.BaseSwipeListViewListener {
    final ConversationListPage fragment;

    SwipeCallback(ConversationListPage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int position, boolean isOpen) {
    }

    @Override
    public void c(int position, boolean right) {
        Log.d("swipe", String.format("onStartClose %d", position));
    }

    @Override
    public void a(int position) {
        Log.d("swipe", String.format("onClickFrontView %d", position));

        // Null views and id 0 are passed; only the position carries information.
        fragment.onItemClick(null, null, position, 0L);
    }

    @Override
    public void onStartOpen(int position, int action, boolean right) {
        Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
    }

    @Override
    public void b(int position, boolean selected) {
    }

    @Override
    public void b(int position) {
        Log.d("swipe", String.format("onClickBackView %d", position));
        // The row is closed first, then the UIConversation at that adapter position supplies the
        // type and target id to remove.
        fragment.listView.closeAnimate(position);
        UIConversation conversation = (UIConversation) fragment.listView.getAdapter().getItem(position);
        RongIM.getInstance().getRongIMClient().removeConversation(conversation.getConversationType(), conversation.getConversationTargetId());
    }

    @Override
    public void onDismiss(int[] ids) {
    }

    @Override
    public void onMove(int position, float x) {
    }

    @Override
    public void a() {
    }
}
