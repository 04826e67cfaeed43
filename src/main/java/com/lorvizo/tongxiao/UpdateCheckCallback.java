/*
 * Checks an update response and asks the activity to show its update dialog when a new version
 * exists; error responses are ignored.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UpdateEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;

class UpdateCheckCallback extends ApiCallback<UpdateEntity> {
    final JuShouAct activity;

    UpdateCheckCallback(JuShouAct act) {
        activity = act;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
    }

    @Override
    public void onEntityLoaded(UpdateEntity base) {
        checkUpdate(base);
    }

    public void checkUpdate(UpdateEntity base) {
        // Three things must all hold: a non-null entity, hasNew true and a non-empty url. In any
        // other case nothing is shown.
        if (base != null && base.getHasNew() && StringUtils.isNotEmpty(base.url)) {
            activity.showUpdateDialog(base);
        }
    }
}
