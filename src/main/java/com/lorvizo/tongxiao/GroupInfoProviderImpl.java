/*
 * Answers the IM kit's requests for group details by id: it logs each request and returns the
 * result of the app's findGroupInfo unchanged.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

class GroupInfoProviderImpl implements RongIM.GroupInfoProvider {
    final JuShouApp app;

    GroupInfoProviderImpl(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        Logger.log("----------setGroupInfoProvider:" + groupId);
        return app.findGroupInfo(groupId);
    }
}
