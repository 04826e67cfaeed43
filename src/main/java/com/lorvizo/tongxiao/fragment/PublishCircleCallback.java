/*
 * Callback for the request sent by PublishCircleFragment. Both branches act through the fragment's
 * activity.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class PublishCircleCallback extends ApiCallback<BaseEntity> {
    final PublishCircleFragment fragment;

    PublishCircleCallback(PublishCircleFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity errorEntity) {
        // The server message is shown and the page stays open so the user can retry.
        ToastUtil.show(fragment.activity, errorEntity.getMsg());
    }

    @Override
    public void onEntityLoaded(BaseEntity entity) {
        // On success, result code 1008 goes to the caller before the activity closes. A null
        // entity leaves the page open.
        if (entity != null) {
            // setResult comes before finish, so the code reaches the caller's onActivityResult.
            fragment.activity.setResult(1008);
            fragment.activity.finish();
        }
    }
}
