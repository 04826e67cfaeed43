/*
 * Fills a grid of checkable text buttons with the names of ActTypeAndPayMethod items, one button
 * per item. Each button's check mark is taken from the hosting GridView's choice state on every
 * getView, so the selection is kept by the GridView and not by this adapter.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FilterButtonsAdapter extends BaseAdapter {
	private Context mContext;
	private List<ActTypeAndPayMethod> mList = new ArrayList<ActTypeAndPayMethod>();
	private LayoutInflater mInflater;
	public int checkedPos;

	public FilterButtonsAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the given list itself, not a copy; a null list shows no buttons.
	 */
	public void updata(List<ActTypeAndPayMethod> list) {
		mList = list;
		notifyDataSetChanged();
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
		FilterButtonHolder holder = null;
		if (rowView == null) {
			rowView = mInflater.inflate(R.layout.item_filter_button, null);
			holder = new FilterButtonHolder();
			ViewUtils.inject(holder, rowView);
			rowView.setTag(holder);
		} else {
			holder = (FilterButtonHolder) rowView.getTag();
		}
		holder.bind(mList.get(position));
		// The checked state comes from the GridView's choice state, not from checkedPos. It is set
		// on every bind because recycled views keep their old check. parent must be a GridView.
		boolean checked = ((GridView) parent).isItemChecked(position);
		holder.textView.setChecked(checked);
		return rowView;
	}

	public class FilterButtonHolder {
		@ViewInject(R.id.text0)
		private CheckedTextView textView;

		/**
		 * Only the text is set here; the check state is applied after bind in getView.
		 */
		public void bind(ActTypeAndPayMethod item) {
			// Appending "" makes a null name show as the text "null" instead of throwing.
			String name = item.name + "";
			textView.setText(name);
		}

	}
}
