/*
 * Shows friends one per row with a head image, name, score ring and a letter header that appears
 * at the first row of each first-letter group. The headers and getPostionByLetter both assume the
 * list is already grouped by first letter, since each row compares its letter only with the row
 * above. When the adapter is built with a SwipeListView, each row's delete button gets a
 * FriendDeleteListener. deleteFriend posts the friend's user id to ApiClient and hands the result
 * to FriendDeleteCallback.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.RoundProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListAdapter extends BaseAdapter {
	
	List<UserEntity> mList = new ArrayList<UserEntity>();
	Context mContext;
	SwipeListView swipeListView;
	
	public FriendListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(this.mContext);
	}
	public FriendListAdapter(Context mContext, SwipeListView swipeListView) {
		super();
		this.mContext = mContext;
		this.swipeListView = swipeListView;
		mInflater = LayoutInflater.from(this.mContext);
	}

	private LayoutInflater mInflater;
	private int max_score;

	public List<UserEntity> getList() {
		return mList;
	}

	/**
	 * Keeps the given list itself, not a copy.
	 */
	public void updata(List<UserEntity> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void addList(List<UserEntity> list) {
		if (null != list) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	/**
	 * Does not notify; rows change on screen only after a later notify.
	 */
	public void clearData() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		FriendItemHolder holder = null;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.item_friend_list, null);
			holder = new FriendItemHolder();
			ViewUtils.inject(holder, rowView);
			rowView.setTag(holder);
			
			// The score ring and its label are hidden inside SubPageAct, and only at inflate time.
			// That is enough because recycled rows come from this same adapter and context.
			if(mContext instanceof SubPageAct){
				holder.scoreBar.setVisibility(View.GONE);
				holder.intimacyLabel.setVisibility(View.GONE);
			}
		} else {
			holder = (FriendItemHolder) rowView.getTag();
		}

		holder.bind(position, (UserEntity) getItem(position));

		return rowView;
	}

	public class FriendItemHolder {
		final FriendListAdapter adapter = FriendListAdapter.this;
		@ViewInject(R.id.headIv)
		public ImageView headImage;
		@ViewInject(R.id.letter)
		private TextView letterView;
		@ViewInject(R.id.nameTv)
		public TextView nameText;
		@ViewInject(R.id.delBtn)
		private TextView deleteBtn;
		@ViewInject(R.id.scoreBtn2)
		private RoundProgressBar scoreBar;
		@ViewInject(R.id.intimacyLb)
		private TextView intimacyLabel;
		
		public void bind(int position, UserEntity item) {
			if (StringUtils.isNotEmpty(item.head_img)) {
				// noface shows while the image loads and is loaded directly when there is no URL,
				// so a recycled row does not keep the last friend's picture.
				Picasso.with(mContext).load(item.head_img).placeholder(R.mipmap.noface).centerCrop().fit().into(headImage);
			} else {
				Picasso.with(mContext).load(R.mipmap.noface).centerCrop().fit().into(headImage);
			}

			nameText.setText("" + item.showname);

			
			String group = item.getFirst_letter();
			// Row 0 compares with "", so it gets a header. First letters A, A, B give headers at
			// rows 0 and 2 only.
			String preGroup = "";
			if(position - 1 >= 0){
				UserEntity e = mList.get(position - 1);
				preGroup = e.getFirst_letter();
			}
			
			if (!preGroup.equals(group)) {// 如果当前组跟上个组不等，说明是新的分组，头显示，并修改头名称
				letterView.setVisibility(View.VISIBLE);
				letterView.setText(group);
			}
			else
			{
				letterView.setVisibility(View.GONE);
			}
			
			// Delete listeners are set only when a SwipeListView was passed. The position is fixed
			// at bind time, so the listener is replaced on every bind.
			if(swipeListView != null){
				deleteBtn.setOnClickListener(new FriendDeleteListener(this, position));
			}
			
			scoreBar.setProgress(item.score);
			// max_score is 0 until setMax_score is called.
			scoreBar.setMax(max_score);
		}
		
		final void deleteFriend(String id){
			Map<String, String> params = new HashMap<String, String>();
			// The friend's id goes in the user_id form field, and the callback gets this holder.
			params.put("user_id", id);
			ApiClient.postForm(ApiClient.friendDelete, params, new FriendDeleteCallback(this));
		}
	}

	public int getPostionByLetter(String letter) {
		// Returns the first row whose first letter equals letter, or -1 when none does.
		int pos = -1;
		for (int i = 0; i < mList.size(); i++) {
			UserEntity entiry = mList.get(i);
			if (entiry.getFirst_letter().equals(letter)) {
				pos = i;
				break;
			}
		}
		return pos;
	}
	public int getMax_score() {
		return max_score;
	}
	public void setMax_score(int max_score) {
		this.max_score = max_score;
	}
	
}
