/*
 * Feeds a choice list with fixed options, plain strings or UserEntity id/name pairs, appended by
 * one of the init methods. Each row is a CheckedTextView that shows the option's text, with its
 * check mark read from the parent ListView when the row is drawn. initSearchType also switches
 * rows inflated afterwards to the search popup layout.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckAdapter extends BaseAdapter {

	/**
	 * A raw list mixing String and UserEntity items; bind shows a String as is, a UserEntity by
	 * its name, and anything else as empty text.
	 */
	private List mList = new ArrayList();
	private LayoutInflater mInflater;
	boolean isBg = true;
	private Context mContext;

	public CheckAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	public int checkedPos;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取holder
		CheckViewHolder holder;
		if (convertView == null) {
			// isBg is read only when a new row is inflated, so initSearchType must run before the
			// first draw for every row to use the popup layout.
			convertView = mInflater.inflate(isBg?R.layout.item_check_text:R.layout.item_search_pop_text,
					null);
			holder = new CheckViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CheckViewHolder) convertView.getTag();
		}
		// 填充数据
		holder.bind(mList.get(position));
		// The parent must be a ListView; the check mark follows its checked-position state, so the
		// selection survives view recycling.
		boolean isChecked = ((ListView)parent).isItemChecked(position);
		holder.checkedView.setChecked(isChecked);
		return convertView;
	}

	/**
	 * The init methods append without clearing, so calling two of them on one adapter lists both
	 * sets.
	 */
	public void initData(){
		mList.add("最新活动");
		mList.add("最热活动");
	}

	public void initDegree(){
		UserEntity degree0 = new UserEntity();
		degree0.id = "1";
		degree0.name = "专科";
		mList.add(degree0);

		UserEntity degree1 = new UserEntity();
		degree1.id = "2";
		degree1.name = "本科";
		mList.add(degree1);

		UserEntity degree2 = new UserEntity();
		degree2.id = "3";
		degree2.name = "硕士";
		mList.add(degree2);

		UserEntity degree3 = new UserEntity();
		degree3.id = "4";
		degree3.name = "博士";
		mList.add(degree3);
	}
	
	public void initSearchType(){
		UserEntity postSearch = new UserEntity();
		postSearch.id = "5";
		postSearch.name = "搜动态";
		mList.add(postSearch);

		UserEntity actSearch = new UserEntity();
		actSearch.id = "1";
		actSearch.name = "搜活动";
		mList.add(actSearch);

		UserEntity userSearch = new UserEntity();
		userSearch.id = "2";
		userSearch.name = "搜人";
		mList.add(userSearch);
		
		isBg = false;
	}
	
	public void initSex(){
		mList.add("男");
		mList.add("女");
	}
	public void initYear(){
		// Adds eight years, newest first: with the current year Y the items are Y, Y-1, down to
		// Y-7.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int count = 8;
		while (count-- > 0) {
			mList.add(""+year);
			--year;
		}
	}

	public void updata(List list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	public class CheckViewHolder {

		@ViewInject(R.id.text0)
		private CheckedTextView checkedView;

		public void bind(Object o) {
			String title = "";
			if(o instanceof String){
				title = o+"";
			}else if(o instanceof UserEntity){
				title = ((UserEntity)o).name;
			}
			checkedView.setText(title);
		}

	}

}
