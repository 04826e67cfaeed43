/*
 * Applies one page of incoming friends to NewFriendFragment, and finishLoading stops both pull
 * indicators. A null response or an error leaves the list unchanged.
 */
package com.lorvizo.tongxiao.friend;

import android.content.Context;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendListEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;

/**
 * 加载新好友列表
 */
class NewFriendListCallback extends ApiCallback<FriendListEntity> {
    final NewFriendFragment fragment;
    NewFriendListCallback(NewFriendFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void finishLoading() {
        super.finishLoading();

        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();

        // The empty view is attached only after the first load ends, so the no-data text is not
        // shown before then.
        if (fragment.listView.getEmptyView() == null)
            fragment.listView.setEmptyView(fragment.emptyView);
    }

    @Override
    public void onError(BaseEntity baseEntity) {
    }

    @Override
    public void onEntityLoaded(FriendListEntity entity) {
        handleNewFriends(entity);

    }

    public void handleNewFriends(FriendListEntity data){
        if (data != null) {
            // An empty cursor marks the first page, so old rows are cleared before the new ones
            // are added. The cursor is overwritten only after this check, so the check sees the
            // cursor this request was sent with.
            if (StringUtils.isEmpty(fragment.beginId))
                fragment.adapter.clearData();
            fragment.adapter.addList(data.getList());
            fragment.beginId = data.begin_id;
            fragment.listView.setPullLoadEnable(data.has_more);
        }
    }

}
