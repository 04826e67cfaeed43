/*
 * Adds one page of likers from loadLikes to the like adapter, the same way comment pages are
 * handled. Both list indicators stop when loading finishes, and errors are ignored.
 */
package com.lorvizo.tongxiao.circle;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.FriendListEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;

class LikeListCallback extends ApiCallback<FriendListEntity> {

    final CircleDetailFragment fragment;

    LikeListCallback(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }

    @Override
    public void onError(BaseEntity response) {
    }

    @Override
    public void onEntityLoaded(FriendListEntity entity) {
        handleLikeList(entity);
    }

    /**
     * An empty begin_id means a first page, so earlier rows are cleared first. has_more is saved
     * for later tab switches and applied to load-more at once.
     */
    public void handleLikeList(FriendListEntity likes) {
        if (likes != null) {
            if (StringUtils.isEmpty(fragment.likeAdapter.begin_id)) {
                fragment.likeAdapter.clearData();
            }
            fragment.likeAdapter.addList(likes.getList());
            fragment.likeAdapter.begin_id = likes.begin_id;
            fragment.likeAdapter.has_more = likes.has_more;
            fragment.listView.setPullLoadEnable(likes.has_more);
        }
    }
}
