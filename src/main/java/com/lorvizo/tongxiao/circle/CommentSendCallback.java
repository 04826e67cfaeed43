/*
 * Handles the result of posting a comment. An error shows its message as a toast; success reloads
 * the detail, refreshing the counts and the first comment page, then leaves reply mode.
 */
package com.lorvizo.tongxiao.circle;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class CommentSendCallback extends ApiCallback<BaseEntity> {

    final CircleDetailFragment fragment;

    CommentSendCallback(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity response) {
        ToastUtil.show(fragment.getActivity(), response.getMsg());
    }

    @Override
    public void onEntityLoaded(BaseEntity response) {
        if (response != null) {
            fragment.loadDetail();
            fragment.resetInput();
        }
    }
}
