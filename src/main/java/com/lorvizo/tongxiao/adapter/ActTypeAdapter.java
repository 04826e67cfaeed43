/*
 * Shows ActTypeAndPayMethod items in rows inflated from R.layout.item_act_type, drawn by the
 * ActTypeViewHolder the constructor registers with IBaseAdapter.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;

public class ActTypeAdapter extends IBaseAdapter<ActTypeAndPayMethod> {

    public ActTypeAdapter(Context context) {
        super(context);
        setViewHolder(new ActTypeViewHolder(this,context));
    }

    @Override
    public int setLayoutResId() {
        return R.layout.item_act_type;
    }
}
