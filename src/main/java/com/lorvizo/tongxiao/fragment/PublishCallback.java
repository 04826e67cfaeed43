/*
 * Handles the create or update reply. On success it sets result 1003 and closes the hosting
 * activity; on a server error it shows the server's message in a toast.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class PublishCallback extends ApiCallback<BaseEntity> {
    final PublishActFragment fragment;

    PublishCallback(PublishActFragment fragment, Context cxt) {
        super(cxt);
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity serverError) {
        ToastUtil.show(fragment.activity, serverError.getMsg());
    }

    @Override
    public void onEntityLoaded(BaseEntity entity) {
        // A null entity leaves the screen open with no message.
        if (entity != null) {
            fragment.activity.setResult(1003);
            fragment.activity.finish();
        }
    }
}
