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

    UserInfoCallback(ConversationAct paramConversationAct) {
        this.activity = paramConversationAct;
    }

    public void onUserListLoaded(IMUserList paramUserListEntity) {
        if ((paramUserListEntity == null) || (paramUserListEntity.user_infos == null) || (paramUserListEntity.user_infos.size() <= 0))
            return;
        List<UserEntity> paramJSONObject = paramUserListEntity.user_infos;

       List localArrayList = new ArrayList();

          for (int i = 0;; i++) {
             if (i >= paramJSONObject.size()) {
              try {
                 JuShouApp.getInstance().getDbUtils().saveOrUpdateAll(localArrayList);
              } catch (DbException e) {
                e.printStackTrace();
              }
              return;
         }
         UserEntity localUserEntity = (UserEntity)paramJSONObject.get(i);
         IMUser localIMUser = new IMUser(localUserEntity.id, localUserEntity.showname, localUserEntity.head_img);
         localArrayList.add(localIMUser);
         RongIM.getInstance().refreshUserInfoCache(new UserInfo(localIMUser.getId(), localIMUser.getName(), Uri.parse(localIMUser.getIcon())));
      }

    }

    @Override
    public void onError(BaseEntity baseEntity) {
        ToastUtil.show(this.activity, baseEntity.getMsg());
    }

    @Override
    public void onEntityLoaded(IMUserList baseEntity) {
        onUserListLoaded((IMUserList) baseEntity);
    }

    final ConversationAct activity;
}
