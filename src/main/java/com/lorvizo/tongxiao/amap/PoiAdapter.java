/*
 * List adapter over AMap PoiItems using the platform two-line row layout. checkedPos decides which
 * row carries the tick icon. updata swaps the whole list and resets the checked row, and callers
 * may also set checkedPos directly.
 */
package com.lorvizo.tongxiao.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lorvizo.tongxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found around the map centre: title over snippet, the checked row marked with a tick.
 */
public class PoiAdapter extends BaseAdapter {
	/**
	 * updata may store null here, and getCount then reports 0 rows.
	 */
	private List<PoiItem> mList = new ArrayList<>();
	private LayoutInflater mInflater;
	// New results come with their first row preselected, as LocationAct selects it.
	int checkedPos = 0;

	public PoiAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void updata(List<PoiItem> list) {
		// The list is kept by reference, not copied, so later changes to it show on the next
		// redraw.
		this.mList = list;
		this.checkedPos = 0;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public PoiItem getItem(int i) {
		return this.mList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = mInflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
		}
		PoiItem item = getItem(i);
		TextView titleView = (TextView) view.findViewById(android.R.id.text1);
		titleView.setText(item.getTitle());
		// Example: with checkedPos 2, only the third row gets R.mipmap.ok on its right, and with
		// -1 no row does.
		titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, i == checkedPos ? R.mipmap.ok : 0, 0);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getSnippet());
		return view;
	}
}
