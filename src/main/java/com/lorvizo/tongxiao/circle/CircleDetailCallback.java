/*
 * Receives the post-detail response and feeds it into the fragment. The header is redrawn from the
 * new post, and the comment and like adapters get the first page of each list together with its
 * paging cursor. finishLoading stops both the refresh and the load-more indicators of the list.
 * Errors are ignored.
 */
package com.lorvizo.tongxiao.circle;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.CircleDetailEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

class CircleDetailCallback extends ApiCallback<CircleDetailEntity> {

    final CircleDetailFragment fragment;

    CircleDetailCallback(CircleDetailFragment fragment) {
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
    public void onEntityLoaded(CircleDetailEntity entity) {
        handleDetail(entity);
    }

    /**
     * A null result changes nothing. Each list is replaced only when both its section and its item
     * list are present, so a missing likes section leaves the old like rows and cursor in place.
     */
    public void handleDetail(CircleDetailEntity result) {
        if (result != null) {
            // Kept so the tab switch redraws the header (and its counts) from the latest detail.
            fragment.circle = result;
            fragment.showCircle(result);
            if (result.comments != null && result.comments.objs != null) {
                fragment.commentAdapter.updata(result.comments.objs);
                // Copying begin_id and has_more lets the next loadComments or loadLikes continue
                // after this page, not restart.
                fragment.commentAdapter.begin_id = result.comments.begin_id;
                fragment.commentAdapter.has_more = result.comments.has_more;
            }
            if (result.likes != null && result.likes.getList() != null) {
                fragment.likeAdapter.updata(result.likes.getList());
                fragment.likeAdapter.begin_id = result.likes.begin_id;
                fragment.likeAdapter.has_more = result.likes.has_more;
            }
        }
    }
}
