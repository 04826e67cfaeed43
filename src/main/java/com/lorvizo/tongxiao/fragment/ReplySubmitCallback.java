package com.lorvizo.tongxiao.fragment;

import android.content.Context;
import android.view.View;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

import org.json.JSONObject;

class ReplySubmitCallback extends ApiCallback<BaseEntity> {
    final ActDetailFragment owner;

    ReplySubmitCallback(ActDetailFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onEntityLoaded(BaseEntity resultData) {

    }

    @Override
    public void onError(BaseEntity baseEntity) {
        ToastUtil.show(owner.activity, baseEntity.getMsg());
    }

    /**
     * The outcome is read from the raw JSON. A positive "status" clears the comment box and
     * reloads the detail to show the reply, and any other status shows "msg". A null object does nothing.
     */
    @Override
    public void onExtraData(JSONObject object) {
        super.onExtraData(object);
        if (object != null) {
            if (object.optInt("status") > 0) {
                owner.commEdit.setText("");
                owner.loadDetail();
            } else {
                ToastUtil.show(owner.activity, object.optString("msg"));
            }
        }
    }

    @Override
    public void finishLoading() {
        // Once loading ends, the comment panel is hidden and the keyboard is dismissed.
        super.finishLoading();
        owner.commLayout.setVisibility(View.GONE);
        StringUtils.hideKeyboard(owner.activity);
    }
}
