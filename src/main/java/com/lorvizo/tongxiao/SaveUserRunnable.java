/*
 * Saves the sender of an IM message to the local IMUser table and then refreshes the IM kit's
 * cached user info. SystemMessageHandler runs it on a separate thread.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.db.IMUser;
import com.lidroid.xutils.exception.DbException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

class SaveUserRunnable implements Runnable {
    final SystemMessageHandler handler;
    final Message message;

    SaveUserRunnable(SystemMessageHandler handle, Message mssage) {
        handler = handle;
        message = mssage;
    }

    @Override
    public void run() {
        try {
            UserInfo userInfo = message.getContent().getUserInfo();
            // A null portrait Uri is stored as null. With saveOrUpdate, a repeat sender replaces
            // its earlier row instead of adding a second one.
            handler.app.getDbUtils().saveOrUpdate(new IMUser(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
            Logger.log("DbException" + e);
        }
    }
}
