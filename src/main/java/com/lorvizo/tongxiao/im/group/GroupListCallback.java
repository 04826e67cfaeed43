/*
 * Receives group details from the server and hands a non-null list to a new background thread
 * running GroupCacheTask; errors are ignored.
 */
package com.lorvizo.tongxiao.im.group;

import com.lorvizo.tongxiao.db.IMGroupList;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

final class GroupListCallback extends ApiCallback<IMGroupList> {

    GroupListCallback() {
    }

    public void cacheGroups(IMGroupList entityList) {
        if (entityList != null) {
            // Each response starts its own thread, and nothing here waits for it to finish.
            new Thread(new GroupCacheTask(this, entityList)).start();
        }
    }

    @Override
    public void onError(BaseEntity response) {
    }

    @Override
    public void onEntityLoaded(IMGroupList response) {
        cacheGroups(response);
    }
}
