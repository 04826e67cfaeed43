/*
 * Click listener on the creator block of the activity detail row, which opens the creator's
 * profile page.
 */
package com.lorvizo.tongxiao.fragment;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.entity.ActDetailEntity;

class CreaterInfoClickListener implements View.OnClickListener {
    /**
     * Kept only to reach ActDetailFragment's activity through owner.owner.
     */
    final ActDetailBindCallback owner;
    /**
     * The entity is captured at bind time, and each reload attaches a new listener with the new
     * entity.
     */
    final ActDetailEntity entity;

    CreaterInfoClickListener(ActDetailBindCallback owner, ActDetailEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    /**
     * Starts SubPageAct with UserInfoFragment's class name and the creator's id under "arg0". The
     * entity must have a non-null creater.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("className", UserInfoFragment.class.getName());
        bundle.putString("arg0", entity.creater.id);
        SubPageAct.start(owner.owner.activity, bundle);
    }
}
