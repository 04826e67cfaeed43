/*
 * Shared result handler for a form submitted from any BaseFragment. A non-null reply closes the
 * activity with result 1003, a null reply shows the unknown-error hint, and an error shows its
 * message.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class SubmitCallback extends ApiCallback<BaseEntity> {
    final BaseFragment fragment;

    SubmitCallback(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onError(BaseEntity error) {
        ToastUtil.show(fragment.activity, error.getMsg());
    }

    @Override
    public void onEntityLoaded(BaseEntity response) {
        if (response != null) {
            fragment.activity.setResult(1003);
            fragment.activity.finish();
        } else {
            ToastUtil.show(fragment.activity, R.string.hint_unknow_error);
        }
    }
}
