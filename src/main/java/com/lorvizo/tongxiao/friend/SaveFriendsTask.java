/*
 * Writes the friend list users to the local database and is run on its own thread by
 * FriendFragment. run copies each UserEntity's id, showname and head_img into an IMUser, then
 * saves or updates them all in one call. Every element must be a UserEntity because of the cast. A
 * DbException is printed and logged, not rethrown, so a failed write does not affect the list on
 * screen.
 */
package com.lorvizo.tongxiao.friend;

import com.lorvizo.tongxiao.JuShouApp;
import com.lorvizo.tongxiao.db.IMUser;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.util.Logger;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新 好友列表数据库
 *
 */
class SaveFriendsTask implements Runnable {
    final FriendFragment fragment;
    final List users;

    SaveFriendsTask(FriendFragment fragment, List list) {
        this.fragment = fragment;
        this.users = list;
    }
    @Override
    public void run() {
        List<IMUser> friends = new ArrayList<>();
        IMUser friend;
        for (int i = 0; i < users.size(); i++) {
            UserEntity user = (UserEntity) users.get(i);
            friend = new IMUser(user.id, user.showname, user.head_img);
            friends.add(friend);
        }
        try {
            JuShouApp.getInstance().getDbUtils().saveOrUpdateAll(friends);
        } catch (DbException e) {
            e.printStackTrace();
            Logger.log("DbException");
        }
    }
}
