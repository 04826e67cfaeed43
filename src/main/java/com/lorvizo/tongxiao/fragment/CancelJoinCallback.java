/*
 * Handles the reply to a cancel-registration request for ActDetailFragment. A non-null result
 * shows a success toast and reloads the detail, so the page reflects the cancellation. A null
 * result shows the generic error string, and an error response shows the server's message.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class CancelJoinCallback extends ApiCallback<BaseEntity> {
    final ActDetailFragment owner;

    CancelJoinCallback(ActDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEntityLoaded(BaseEntity baseEntity) {
        if (baseEntity != null) {
            ToastUtil.show(owner.activity, "取消报名成功");
            owner.loadDetail();
        } else {
            ToastUtil.show(owner.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        ToastUtil.show(owner.activity, baseEntity.getMsg());
    }
}
