/*
 * Receives user-search results for FriendSearchFragment and pushes the returned list into the
 * fragment's adapter; errors are ignored.
 */
package com.lorvizo.tongxiao.friend;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendArrayEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

class FriendSearchCallback extends ApiCallback<FriendArrayEntity> {
    final FriendSearchFragment fragment;

    FriendSearchCallback(FriendSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity response) {
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // The no-data view is attached only after the first request finishes, so an empty list
        // shows no hint before any search; the null check keeps later loads from attaching it
        // again.
        if (fragment.listView.getEmptyView() == null) {
            fragment.listView.setEmptyView(fragment.noDataView);
        }
    }

    @Override
    public void onEntityLoaded(FriendArrayEntity response) {
        showFriends(response);
    }

    public void showFriends(FriendArrayEntity response) {
        // A null response leaves the current list unchanged.
        if (response != null) {
            fragment.adapter.updata(response.getList());
        }
    }
}
