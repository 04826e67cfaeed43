/*
 * Shows a list of users as a grid of rows of five. getCount turns the user count into a row count,
 * and getView inflates or reuses a row layout whose LikeRowHolder fills that row's five child
 * slots from consecutive users. The adapter keeps one list that the mutators replace, append to,
 * prepend to or edit, each followed by notifyDataSetChanged except clearData. Positions passed in
 * by the list are row indexes, while the mutators' indexes count users.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sea_monster.resource.Resource;
import com.squareup.picasso.Picasso;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleLikeAdapter extends BaseAdapter{

	Context mContext;
	private List<UserEntity> mList = new ArrayList<UserEntity>();
	private LayoutInflater mInflater;
	public boolean has_more;
	public String begin_id;
	
	public CircleLikeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater=LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the given list itself rather than a copy, so later add, addList and removeItem calls
	 * change the caller's list too.
	 */
	public void updata(List<UserEntity> list){
		mList = list;
		notifyDataSetChanged();
	}


	public void addList(List<UserEntity> list) {
		if (null != list){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	
	public void add(UserEntity entity) {
		if (null != entity){
			// Inserts at the front, so every user moves one slot right and the last user of each
			// row moves to the next row.
			mList.add(0, entity);
			notifyDataSetChanged();
		}
	}

	/**
	 * index counts users, not rows; an index at or past the end is ignored.
	 */
	public void removeItem(int index){
		if(mList.size() > index){
			mList.remove(index);
			notifyDataSetChanged();
		}
	}
	
	public void refreshItem(int index, UserEntity entity){
		if(mList.size() > index){
			mList.set(index, entity);
			notifyDataSetChanged();
		}
	}
	/**
	 * Does not notify, so a shown list keeps its old rows until a later notify.
	 */
	public void clearData(){
		mList.clear();
	}
	
	@Override
	public int getCount() {
		// Rounds the user count up to whole rows of five. 12 users give 12 / 5 = 2 with remainder
		// 2, so 3 rows; 1 to 5 users give 1 row; an empty or null list gives 0.
		int count = 0;
        if (mList != null && mList.size() > 0){
        	int pageCount = 5;
        	count = mList.size();
        	if (count > pageCount){
        		count /= pageCount;
        		
        		if (mList.size() % pageCount != 0){
        			count++;
        		}
        	}else{
        		count = 1;
        	}
        }
 
		return count;
	}

	/**
	 * The first user of the row: a position is a row of five.
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position * 5);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public List<UserEntity> getList() {
		return mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    LikeRowHolder holder = null;
        if (rowView == null) {
        	rowView = mInflater.inflate(R.layout.item_circle_like, null);
        	holder = new LikeRowHolder();
        	ViewUtils.inject(holder, rowView);
			rowView.setTag(holder);
        } else {
        	holder = (LikeRowHolder) rowView.getTag();
        }
        // The row index is passed in, and bind ignores the null item and reads its users from the
        // list itself.
        holder.bind(null, position);
		return rowView;
	}
	
	public class LikeRowHolder {
		final CircleLikeAdapter adapter = CircleLikeAdapter.this;
		@ViewInject(R.id.circleLike) public LinearLayout rowLayout;

		public void bind(UserEntity item, int position) {
			int columnNum = 5;
			// Row 2 starts at user 10 and covers users 10 to 14.
			int currentItemIndex = position * columnNum;
			
			for (int i = 0; i < columnNum; i++) {
				View dataView = rowLayout.getChildAt(i);
				// Slots past the end of the list are made INVISIBLE rather than GONE, so a short
				// last row keeps its five-column spacing.
				if (currentItemIndex + i < mList.size()) {
					item = mList.get(currentItemIndex + i);					
					if(null != dataView){
						
						AsyncImageView head = (AsyncImageView) dataView.findViewWithTag("head");
						if(null != head){
							// With no head image URL the default face is loaded instead, so a
							// recycled slot does not keep the previous user's picture.
							String url = item.head_img;
							if (StringUtils.isNotEmpty(url))
								head.setResource(new Resource(Uri.parse(url)));
							else
								Picasso.with(mContext).load(R.mipmap.noface).centerCrop().fit().into(head);
						}
						
						TextView nameTv = (TextView) dataView.findViewWithTag("nameTv");
						nameTv.setText(item.showname+"");
						
						// A new listener is set on each bind so the slot opens the user it now
						// shows.
						dataView.setOnClickListener(new CircleLikeUserClickListener(this, item));
					}
					
					dataView.setVisibility(View.VISIBLE);
				} else {
					dataView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
