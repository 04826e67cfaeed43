/*
 * Adds one page of comments from loadComments to the comment adapter and moves its cursor forward.
 * Both list indicators stop when loading finishes, and errors are ignored.
 */
package com.lorvizo.tongxiao.circle;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.CircleCommentListEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;

class CommentListCallback extends ApiCallback<CircleCommentListEntity> {

    final CircleDetailFragment fragment;

    CommentListCallback(CircleDetailFragment fragment) {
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
    public void onEntityLoaded(CircleCommentListEntity entity) {
        handleCommentList(entity);
    }

    /**
     * An empty begin_id marks a first-page request, so old rows are cleared before adding; any
     * other value appends. has_more is saved for later tab switches and also turns load-more on or
     * off straight away.
     */
    public void handleCommentList(CircleCommentListEntity circleCommentListEntity) {
        if (circleCommentListEntity != null) {
            if (StringUtils.isEmpty(fragment.commentAdapter.begin_id)) {
                fragment.commentAdapter.clearData();
            }
            fragment.commentAdapter.addList(circleCommentListEntity.objs);
            fragment.commentAdapter.begin_id = circleCommentListEntity.begin_id;
            fragment.commentAdapter.has_more = circleCommentListEntity.has_more;
            fragment.listView.setPullLoadEnable(circleCommentListEntity.has_more);
        }
    }
}
