package com.lorvizo.tongxiao.adapter;

import android.os.Bundle;
import android.view.View;

import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.circle.CircleDetailFragment;
import com.lorvizo.tongxiao.entity.CircleEntity;

class CircleDetailClickListener implements View.OnClickListener {
	final CircleListAdapter adapter;
	final CircleEntity entity;
	final int height;
	
	CircleDetailClickListener(CircleListAdapter adapter, CircleEntity entity, int height) {
		this.adapter = adapter;
		this.entity = entity;
		this.height = height;
	}
	
	@Override
	public void onClick(View v) {
		// The entity is put as Serializable, so CircleEntity must stay serializable. The row's
		// height goes under the key "height".
		Bundle bundle = new Bundle();
		bundle.putString("className", CircleDetailFragment.class.getName());
		bundle.putString("arg0", entity.id);
		bundle.putSerializable("entity", entity);
		bundle.putInt("height", height);
		// Only the topic type adds "from"; other types send no such key.
		if (adapter.type == CircleListAdapter.TYPE_TOPIC) {
			bundle.putInt("from", 1);
		}

		// Without a fragment the page starts from mContext.
		if(adapter.fragment == null){
			SubPageAct.start(adapter.mContext, bundle);
		}else{
			SubPageAct.start(adapter.fragment, bundle);
		}
	}
}
