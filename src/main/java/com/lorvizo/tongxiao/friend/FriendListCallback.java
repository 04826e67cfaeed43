/*
 * Applies the friend list response to FriendFragment; errors and null responses change nothing. A
 * non-null response is sorted by first letter in place and given to the adapter with max_score,
 * and it updates the request count and the share info. The same sorted list is then saved to the
 * database on a background thread.
 */
package com.lorvizo.tongxiao.friend;

import android.content.Context;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendListEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

import java.util.Collections;
import java.util.List;

/**
 * 加载好友列表
 */
class FriendListCallback extends ApiCallback<FriendListEntity> {
    final FriendFragment fragment;
    FriendListCallback(FriendFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void finishLoading() {
        super.finishLoading();
    }

    @Override
    public void onError(BaseEntity baseEntity) {

    }

    @Override
    public void onEntityLoaded(FriendListEntity entity) {
        handleFriendList(entity);

    }


    public void handleFriendList(FriendListEntity data){
        if (data != null) {
            fragment.shareInfo = data.share_info;
            List<UserEntity> list = data.getList();
            // Sorting happens before the adapter and the database task get the list, so both
            // receive it in letter order.
            Collections.sort(list,new FriendComparator(this));

            fragment.adapter.setMax_score(data.max_score);
            fragment.adapter.updata(list);
            fragment.newFriendCount = data.new_friend_count;
            fragment.refreshFriendCount();
            fragment.saveFriends(list);
        }
    }
}
