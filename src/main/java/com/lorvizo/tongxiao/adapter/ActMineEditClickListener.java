/*
 * Click listener for the edit action on one of the user's own acts in ActListAdapterMine. It opens
 * the publish page in SubPageAct so that act can be edited.
 */
package com.lorvizo.tongxiao.adapter;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.fragment.PublishActFragment;

class ActMineEditClickListener implements View.OnClickListener {
	final ActListAdapterMine.MineActViewHolder holder;
	/**
	 * The act is fixed when the listener is created, so a reused holder needs a new listener to
	 * edit a different act.
	 */
	final ActEntity act;
	
	ActMineEditClickListener(ActListAdapterMine.MineActViewHolder holder, ActEntity act) {
		this.holder = holder;
		this.act = act;
	}
	
	@Override
	public void onClick(View v) {
		// Opens PublishActFragment for this act, keyed "id" rather than "arg0", and starts it from
		// the adapter's fragment.
		Bundle actBundle = new Bundle();
		actBundle.putString("className",PublishActFragment.class.getName());
		actBundle.putString("id", act.id);
		SubPageAct.start(holder.adapter.mFragment, actBundle);
	}
}
