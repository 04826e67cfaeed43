/*
 * Caches a loaded user's id, show name and head image as an IMUser row through the app's xUtils
 * database helper. Errors from the request are ignored, and database exceptions are only printed.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.db.IMUser;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lidroid.xutils.exception.DbException;

class SystemUserCallback extends ApiCallback<UserEntity> {
    final JuShouAct activity;

    SystemUserCallback(JuShouAct act) {
        activity = act;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
    }

    @Override
    public void onEntityLoaded(UserEntity base) {
        saveUserToDb(base);
    }

    public void saveUserToDb(UserEntity base) {
        if (base != null) {
            try {
                JuShouApp.getInstance().getDbUtils().saveOrUpdate(new IMUser(base.id, base.showname, base.head_img));
                // Reads the saved row back by the same id and logs its name.
                IMUser query = JuShouApp.getInstance().getDbUtils().findById(IMUser.class, base.id);
                Logger.log(query.getName());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
