/*
 * Answers the IM kit's requests for user details by id: it logs each request and returns whatever
 * the app's findUserInfo gives back.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class UserInfoProviderImpl implements RongIM.UserInfoProvider {
    final JuShouApp app;

    UserInfoProviderImpl(JuShouApp app) {
        this.app = app;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        Logger.log("----------setUserInfoProvider:" + userId);
        return app.findUserInfo(userId);
    }
}
