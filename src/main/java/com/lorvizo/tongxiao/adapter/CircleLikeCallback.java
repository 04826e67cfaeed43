/*
 * Applies a successful like or unlike reply to a circle card on the device. It flips is_liked,
 * adjusts like_count and restyles the like TextView without fetching the card again. A null reply
 * changes nothing.
 */
package com.lorvizo.tongxiao.adapter;

import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.NumberUtils;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

/**
 * 卡片_赞
 */
class CircleLikeCallback extends ApiCallback<BaseEntity> {
	final CircleListAdapter adapter;
	final CircleEntity entity;
	final TextView likeView;
	
	CircleLikeCallback(CircleListAdapter adapter, CircleEntity entity, TextView likeView) {
		this.adapter = adapter;
		this.entity = entity;
		this.likeView = likeView;
	}
	
	@Override
	public void onError(BaseEntity response) {
		ToastUtil.show(adapter.mContext, response.getMsg());
	}

	@Override
	public void onEntityLoaded(BaseEntity response) {
		if (response != null) {
			entity.is_liked = !entity.is_liked;
			// A count that NumberUtils.isNumber rejects is read as 0. For example, a count of "5"
			// with is_liked now true becomes "6", and becomes "4" when it is now false.
			int likeCount = NumberUtils.isNumber(entity.like_count) ? Integer.valueOf(entity.like_count) : 0;
			entity.like_count = likeCount + (entity.is_liked ? 1 : -1) + "";
			// A count of "0" or an empty count shows the label 赞 instead of a number.
			String content = !StringUtils.isEmpty(entity.like_count) && !"0".equals(entity.like_count) ? entity.like_count : "赞";
			likeView.setText(content);
			// The text colour and the left drawable follow the new is_liked value: green with the
			// liked icon, grey with the plain icon.
			likeView.setTextColor(adapter.mContext.getResources().getColor(entity.is_liked ? R.color.js_green : R.color.gray_a6));
			likeView.setCompoundDrawablesWithIntrinsicBounds(entity.is_liked ? R.mipmap.liked : R.mipmap.like, 0, 0, 0);
			adapter.notifyDataSetChanged();
		}
	}
}
