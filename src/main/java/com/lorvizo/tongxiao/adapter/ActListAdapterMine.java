/*
 * Backs the user's own activity list with ActEntity rows drawn by MineActViewHolder, which is
 * created once per inflated row and reused through the view tag. Data arrives through addItem,
 * addList or updata, and getView passes each non-null entity with its position to bind. bind shows
 * the title, a creator line, state and signup count, and shows edit and delete only when the
 * entity allows them. It attaches chat, edit and cancel listeners built from the row's entity.
 * cancelAct posts the cancel request, handing the row position to ActListMineRemoveCallback.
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
import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.ActListFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActListAdapterMine extends BaseAdapter {

	private List<ActEntity> mList = new ArrayList<ActEntity>();
	private LayoutInflater mInflater;
	Context mContext;
	ActListFragment mFragment;
	private boolean hideCount;

	public ActListAdapterMine(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Takes the context from the fragment's activity, so the fragment must already be attached;
	 * the Context constructor leaves mFragment null.
	 */
	public ActListAdapterMine(ActListFragment fragment) {
		mFragment = fragment;
		mContext = mFragment.getActivity();
		mInflater = LayoutInflater.from(mContext);
	}
	final void cancelAct(String act_id, final int pos){
		HashMap<String, String> params = new HashMap<String, String>();
		ApiClient.postForm(ApiClient.getActivityCancelUrl(act_id), params, new ActListMineRemoveCallback(ActListAdapterMine.this,pos));
	}
	public void addItem(ActEntity data) {
		if (data != null) {
			mList.add(data);
			hideCount = true;
			notifyDataSetChanged();
		}
	}
	public void addList(List<ActEntity> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	public void clearData() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取holder
		MineActViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_act_list_mine,
					null);
			holder = new MineActViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MineActViewHolder) convertView.getTag();
		}
		// 填充数据
		final ActEntity data = (ActEntity) getItem(position);
		// Null entries are not bound.
		if (data != null) {
			holder.bind(data,position);
		}

		return convertView;
	}

	public void removeOneItem(int position) {
		if (mList.size() > position) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	public void updata(List<ActEntity> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public class MineActViewHolder {
		final ActListAdapterMine adapter = ActListAdapterMine.this;
		
		@ViewInject(R.id.titleTv)
		private TextView titleView;
		@ViewInject(R.id.subTv)
		private TextView subView;
		@ViewInject(R.id.stateTv)
		private TextView stateView;

		@ViewInject(R.id.headIv)
		private ImageView headView;

		@ViewInject(R.id.btn_edt)
		private ImageView editButton;

		@ViewInject(R.id.btn_im)
		private ImageView imButton;

		@ViewInject(R.id.btn_del)
		private ImageView deleteButton;

		public void bind(final ActEntity data, int position) {
			titleView.setText(data.name + "");

			UserEntity creater = data.creater;
			
			if (creater != null) {
				// Joins the braced creator name and the formatted creation time, then passes the
				// text to StringUtils.highlightBraces with two color values.
				String str = "{"+data.creater.showname+"} 发布于 "+StringUtils.formatTime(data.created_at+"");
				subView.setText(StringUtils.highlightBraces(str, 0xFF00CDAE, 0xFFB9B9B9));
				if (StringUtils.isNotEmpty(creater.head_img)) {
					Picasso.with(mContext).
							load(data.creater.head_img).placeholder(R.mipmap.noface).
                            centerCrop().
                            fit().
							into(headView);
				}else {
					Picasso.with(mContext).
							load(R.mipmap.noface).
                            centerCrop().
                            fit().
							into(headView);
				}

			}

			// is_end false with 5 signups gives "报名中 (5人报名)"; is_end true gives "已结束 (5人报名)".
			String _state = (data.is_end?"已结束":"报名中") + " ("+data.hand_uped_number+"人报名)";
			stateView.setText(_state);

			// Visibility follows can_update and can_cancel on every bind, so a recycled row never
			// keeps the previous entity's buttons.
			editButton.setVisibility(data.can_update?View.VISIBLE:View.GONE);
			deleteButton.setVisibility(data.can_cancel?View.VISIBLE:View.GONE);

			// Listeners are rebuilt on each bind, so each captures this row's entity, and the
			// delete listener its current position.
			imButton.setOnClickListener(new ActMineChatClickListener(MineActViewHolder.this, data));
			editButton.setOnClickListener(new ActMineEditClickListener(MineActViewHolder.this, data));
			deleteButton.setOnClickListener(new ActMineCancelClickListener(MineActViewHolder.this, data, position));

		}

	}

}
