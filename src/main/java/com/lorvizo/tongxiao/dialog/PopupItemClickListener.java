/*
 * Handles a tap in the search popup list: records the position as checkedPos on the helper's
 * CheckAdapter, closes the open popup and sends the tapped adapter item to onSelected.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final FilterPopupHelper helper;
	final FilterPopupHelper.FilterListener listener;


	PopupItemClickListener(FilterPopupHelper helper, FilterPopupHelper.FilterListener listener) {
		this.helper = helper;
		this.listener = listener;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		helper.checkAdapter.checkedPos = position;
		helper.dismissPopups();
		listener.onSelected(parent.getAdapter().getItem(position));
	}

}
