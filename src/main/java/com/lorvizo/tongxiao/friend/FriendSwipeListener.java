/*
 * Swipe list callbacks for the friend list; most are empty or only log. a(int) opens
 * UserInfoFragment for the row at the given position and passes that user's id as "arg0".
 */
package com.lorvizo.tongxiao.friend;

import android.os.Bundle;
import android.util.Log;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;

class FriendSwipeListener extends BaseSwipeListViewListener {
    final FriendFragment fragment;
    FriendSwipeListener(FriendFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void a(int position, boolean toRight) {
    }

    @Override
    public void b(int position, boolean fromRight) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int position) {

        // The item is read through the list view's adapter, so the position also counts the header
        // row added by FriendFragment, not only friend rows.
        Bundle bundle = new Bundle();
        bundle.putString("className", UserInfoFragment.class.getName());
        //传递用户ID给UserInfo
        bundle.putString("arg0", ((UserEntity) fragment.listView.getAdapter().getItem(position)).id); //获取所点击位置的用户id
        SubPageAct.start(fragment, bundle);

    }

    @Override
    public void onMove(int position, float x) { }

    @Override
    public void onStartOpen(int position, int action, boolean right) { }

    @Override
    public void c(int position, boolean right) {
        // Only logs the row position; no other effect.
        Log.d("swipe", String.format("onStartClose %d", position));
    }

    @Override
    public void b(int position) {
        // Only logs the row position of a back-view click.
        Log.d("swipe", String.format("onClickBackView %d", position));
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
        for (int position : reverseSortedPositions) {
        }
    }
}
