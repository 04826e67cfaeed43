/*
 * Receives the server configs requested by RegisterStep2Fragment.loadConfigs, keeps them on the
 * step and loads the matching sample photos into its example buttons; a null entity or an error
 * only shows a toast.
 */
package com.lorvizo.tongxiao.account;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.Configs;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.squareup.picasso.Picasso;

class ConfigCallback extends ApiCallback<Configs> {
    final RegisterStep2Fragment step;

    ConfigCallback(RegisterStep2Fragment step, Context context) {
        super(context);
        this.step=step;
    }

    @Override
    public void onEntityLoaded(Configs entity) {
        onConfigLoaded(entity);
    }

    public void onConfigLoaded(Configs configs) {
        if (configs != null) {
            // Storing configs on the step makes initData skip loadConfigs while they are set.
            step.configs = configs;
            if (step.configs.auth_photo != null) {
                // The second sample, the school card, applies only to the student-card path,
                // matching the second photo slot that is shown then.
                if (step.isStudentCard && StringUtils.isNotEmpty(step.configs.auth_photo.photo_card_school)) {
                    Picasso.with(step.activity).load(step.configs.auth_photo.photo_card_school).centerCrop().fit().into(step.egView2);
                    step.egView2.setTag(step.configs.auth_photo.photo_card_school);
                }
                // The first sample depends on the card type: photo_card_photo for a student card,
                // photo_one_card otherwise.
                String photoUrl = null;
                if (step.isStudentCard) {
                    photoUrl = step.configs.auth_photo.photo_card_photo;
                } else {
                    photoUrl = step.configs.auth_photo.photo_one_card;
                }
                if (StringUtils.isNotEmpty(photoUrl)) {
                    Picasso.with(step.activity).load(photoUrl).centerCrop().fit().into(step.egView);
                    // The URL is kept as the tag so a tap on the sample button can open it in
                    // showSamplePhoto; an untagged sample button does nothing when tapped.
                    step.egView.setTag(photoUrl);
                }
            }
        } else {
            ToastUtil.show(step.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onError(BaseEntity entity) {
        ToastUtil.show(step.activity, entity.getMsg());
    }
}
