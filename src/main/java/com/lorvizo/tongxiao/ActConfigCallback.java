/*
 * Stores a config entity, whether it came from the cache or the network, into the activity's
 * config field, and ignores errors.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.entity.ActConfigEntity;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;

class ActConfigCallback extends ApiCallback<ActConfigEntity> {
    final JuShouAct activity;

    ActConfigCallback(JuShouAct act) {
        activity = act;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
    }

    @Override
    public void onEntityLoaded(ActConfigEntity base) {
        saveActConfig(base);
    }

    @Override
    public void onCacheLoaded(ActConfigEntity base) {
        saveActConfig(base);
    }

    /**
     * A null entity is skipped, so a config stored earlier survives; when both cache and network
     * deliver, the later call wins.
     */
    public void saveActConfig(ActConfigEntity base) {
        if (base != null) {
            activity.config = base;
        }
    }
}
