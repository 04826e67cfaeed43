/*
 * Receives the activity-detail response in edit mode and passes it to the publishing fragment,
 * which copies it into the form. loadActDetail creates it with the fragment and its activity as
 * context.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * The loaded entity fills the edit form. Null shows a generic error toast. Server errors are
 * ignored.
 */
class ActDetailCallback extends ApiCallback<ActDetailEntity> {
    /**
     * The fragment whose form is filled and whose activity hosts the toast.
     */
    final PublishActFragment fragment;

    ActDetailCallback(PublishActFragment target, Context cxt) {
        super(cxt);
        this.fragment = target;
    }

    public void showActDetail(ActDetailEntity entity) {
        if (entity != null) {
            fragment.fillForm(entity);
        } else {
            ToastUtil.show(fragment.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onError(BaseEntity serverError) {

    }

    @Override
    public void onEntityLoaded(ActDetailEntity entity) {
        showActDetail(entity);
    }
}
