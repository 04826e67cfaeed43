/*
 * Shows users as rows of avatar plus display name. getView inflates item_im_user when no view is
 * recycled, binds its fields through xutils and keeps an IMUserItemHolder in the tag. bind then
 * loads the avatar and sets the name. The list can be appended to, swapped out with updata or
 * emptied with clearData.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IMUserAdapter extends BaseAdapter {
	private List<UserEntity> mList = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mInflater;

	private ActDetailFragment fragment;

	public IMUserAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		color=context.getResources().getColor(R.color.gray_85);
	}

	/**
	 * Needs an attached fragment, since the inflater's context is its activity.
	 */
	public IMUserAdapter(ActDetailFragment fragment) {
		this.fragment= fragment;
		mContext=fragment.getActivity();
		mInflater = LayoutInflater.from(mContext);
	}

	public void addList(List<UserEntity> list) {
		if (list != null) {
			this.mList.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Adopts the given list as is. Null makes getCount report zero rows.
	 */
	public void updata(List<UserEntity> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}

	public void clearData() {
		this.mList.clear();
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return this.mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		IMUserItemHolder viewholder;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_im_user, null);
			viewholder = new IMUserItemHolder();
			ViewUtils.inject(viewholder, view);
			view.setTag(viewholder);
		} else {
			viewholder = (IMUserItemHolder) view.getTag();
		}
		viewholder.bind((UserEntity) this.getItem(i));
		return view;
	}

	public class IMUserItemHolder {
		@ViewInject(R.id.headIv)
		private ImageView headView;

		@ViewInject(R.id.nameTv)
		private TextView nameView;

		public void bind(UserEntity entity) {
			// Stores the user id as the avatar view's tag.
			headView.setTag(entity.id);
			// An empty or missing head_img loads the local noface image, so a reused row drops the
			// previous avatar.
			if (StringUtils.isNotEmpty(entity.head_img)) {
				Picasso.with(mContext).load("" + entity.head_img)
						.placeholder(R.mipmap.noface)
						.centerCrop()
						.fit()
						.into(headView);
			} else {
				Picasso.with(mContext).load(R.mipmap.noface).centerCrop().fit().into(headView);
			}

			nameView.setText(""+entity.showname);
		}
	}

	private int color;
}
