/*
 * Logs the message of an API response. Errors are logged as they are, while successful responses
 * are URL-decoded as UTF-8 and logged only when debug logging is on.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class LogCallback extends ApiCallback<BaseEntity> {
    final JuShouApp app;

    LogCallback(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        Logger.log(baseEntity.getMsg());
    }

    @Override
    public void onEntityLoaded(BaseEntity base) {
        if (base != null && Logger.debugEnabled) {
            try {
                Logger.log(URLDecoder.decode(base.getMsg(), "utf-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
