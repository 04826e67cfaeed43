/*
 * Migrates the local database schema, handling only the step from version 1 to 2 by adding a
 * last_time column to the im_user table.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Logger;
import com.lidroid.xutils.DbUtils;

class DbUpgradeHandler implements DbUtils.DbUpgradeListener {
    final JuShouApp app;

    DbUpgradeHandler(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        // Any other version pair, such as 1 to 3, changes nothing.
        if (oldVersion == 1 && newVersion == 2) {
            db.getDatabase().execSQL("alter table im_user add column last_time varchar(20)");
            Logger.log("modify table from" + oldVersion + " to " + newVersion);
        }
    }
}
