/*
 * Passes the objs of a loaded ActDetailEntity.HandUpers result to the owning ActDetailFragment's
 * handUpAdapter through updata. A null result shows the generic unknown-error toast, and an error
 * response shows its message. showHandUpers is public, so a result obtained elsewhere can be shown
 * the same way.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class HandUpersCallback extends ApiCallback<ActDetailEntity.HandUpers> {
    final ActDetailFragment owner;

    HandUpersCallback(ActDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEntityLoaded(ActDetailEntity.HandUpers handUpers) {
        showHandUpers(handUpers);
    }

    @Override
    public void onError(BaseEntity handUpers) {
        ToastUtil.show(owner.activity, handUpers.getMsg());
    }

    public void showHandUpers(ActDetailEntity.HandUpers handUpers) {
        if (handUpers != null) {
            owner.handUpAdapter.updata(handUpers.objs);
        } else {
            ToastUtil.show(owner.activity, R.string.hint_unknow_error);
        }
    }
}
