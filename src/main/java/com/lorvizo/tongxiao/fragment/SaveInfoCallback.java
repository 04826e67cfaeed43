/*
 * Handles the userEdit reply for ModifyInfoFragment. A loaded entity shows its message, sets
 * result 1002 on the host activity and closes it, which makes MineFragment reload the profile. A
 * null entity or an error shows a toast and leaves the page open.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class SaveInfoCallback extends ApiCallback<UserDetailEntity> {
    final ModifyInfoFragment editFragment;

    SaveInfoCallback(ModifyInfoFragment editFragment, Context context) {
        super(context);
        this.editFragment = editFragment;
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        ToastUtil.show(editFragment.activity, baseEntity.getMsg());
    }

    public void handleSaveResult(UserDetailEntity userDetailEntity) {
        if (userDetailEntity != null) {
            ToastUtil.show(editFragment.activity, userDetailEntity.getMsg());
            // The result is set before finish so the opener's onActivityResult receives 1002.
            editFragment.activity.setResult(1002);
            editFragment.activity.finish();
        } else {
            ToastUtil.show(editFragment.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onEntityLoaded(UserDetailEntity baseEntity) {
        handleSaveResult(baseEntity);
    }
}
