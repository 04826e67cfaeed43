/*
 * Receives a group's member list for ConversationAct. It saves each member as an IMUser row and
 * refreshes the IM SDK's user cache so names and avatars appear. On error, it shows the server
 * message as a toast.
 */
package com.lorvizo.tongxiao;

import android.net.Uri;

import com.lorvizo.tongxiao.db.IMUser;
import com.lorvizo.tongxiao.db.IMUserList;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.exception.DbException;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

class UserInfoCallback
        extends ApiCallback<IMUserList> {

    UserInfoCallback(ConversationAct act) {
        this.activity = act;
    }

    public void onUserListLoaded(IMUserList userList) {
        // A null, missing or empty list returns without touching the database.
        if ((userList == null) || (userList.user_infos == null) || (userList.user_infos.size() <= 0))
            return;
        List<UserEntity> users = userList.user_infos;

       List imUsers = new ArrayList();

          // Each pass refreshes one member's cache entry; all rows are saved in one batch only
          // when i reaches the list size, and then the method returns. For example, with 3 members
          // the cache refreshes run for i 0 to 2 and the save happens at i 3.
          for (int i = 0;; i++) {
             if (i >= users.size()) {
              try {
                 JuShouApp.getInstance().getDbUtils().saveOrUpdateAll(imUsers);
              } catch (DbException e) {
                e.printStackTrace();
              }
              return;
         }
         UserEntity user = users.get(i);
         IMUser imUser = new IMUser(user.id, user.showname, user.head_img);
         imUsers.add(imUser);
         RongIM.getInstance().refreshUserInfoCache(new UserInfo(imUser.getId(), imUser.getName(), Uri.parse(imUser.getIcon())));
      }

    }

    @Override
    public void onError(BaseEntity baseEntity) {
        ToastUtil.show(this.activity, baseEntity.getMsg());
    }

    @Override
    public void onEntityLoaded(IMUserList baseEntity) {
        onUserListLoaded(baseEntity);
    }

    final ConversationAct activity;
}
