/*
 * Receives the configs reply for ModifyInfoFragment and writes a non-empty head_img_note into that
 * fragment's noteView. Request errors and a null result are only logged.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.Configs;
import com.lorvizo.tongxiao.net.ApiCallback;

class ConfigsCallback extends ApiCallback<Configs>{
    final ModifyInfoFragment editFragment;

    ConfigsCallback(ModifyInfoFragment editFragment, Context context) {
        super(context);
        this.editFragment = editFragment;
    }

    @Override
    public void onError(BaseEntity entity) {
        Logger.log(entity.getMsg());
    }

    public void showConfigs(Configs configs){
        if (configs != null) {
            // An empty or missing note leaves noteView showing its layout text.
            if (StringUtils.isNotEmpty(configs.head_img_note)) {
                editFragment.noteView.setText(configs.head_img_note);
            }
        } else {
            Logger.log(editFragment.getString(R.string.hint_unknow_error));
        }
    }

    @Override
    public void onEntityLoaded(Configs baseEntity) {
        showConfigs(baseEntity);
    }
}
