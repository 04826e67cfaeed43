/*
 * Callback used by ApiClient.reportContent that only toasts the server's msg, on success or on
 * error. With no context it shows no dialog and skips the status-based navigation.
 */
package com.lorvizo.tongxiao.net;

import com.lorvizo.tongxiao.JuShouApp;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.widgets.ToastUtil;

final class ToastCallback extends ApiCallback<BaseEntity> {

    @Override
    public void onError(BaseEntity errorEntity) {
        ToastUtil.show(JuShouApp.getInstance(), errorEntity.getMsg());
    }

    @Override
    public void onEntityLoaded(BaseEntity entity) {
        ToastUtil.show(JuShouApp.getInstance(), entity.getMsg());
    }
}
