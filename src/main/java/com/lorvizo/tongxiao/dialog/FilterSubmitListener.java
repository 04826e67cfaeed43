/*
 * Handles the submit button of the filter popup. FilterPopupHelper.fillGroup added each group's
 * buttons in the order of its list, so the checked button's index from getCheckedRadioButtonIndex
 * is used as a position in the matching list. onClick closes the open popup first, then reports
 * the item ids in the order type, gender, pay, scope, sort.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;

import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;
import com.lorvizo.tongxiao.widgets.FlowRadioGroup;

import java.util.List;

class FilterSubmitListener implements View.OnClickListener {
	final FilterPopupHelper helper;
	final FilterPopupHelper.FilterListener listener;
	/**
	 * Raw lists of ActTypeAndPayMethod, cast item by item in onClick.
	 */
	final List typeList;
	final FlowRadioGroup typeGroup;
	final List genderList;
	final FlowRadioGroup genderGroup;
	final List payList;
	final FlowRadioGroup payGroup;
	final List scopeList;
	final FlowRadioGroup scopeGroup;
	final List sortList;
	final FlowRadioGroup sortGroup;


	FilterSubmitListener(FilterPopupHelper helper, FilterPopupHelper.FilterListener listener, List typeList, FlowRadioGroup typeGroup, List genderList, FlowRadioGroup genderGroup, List payList, FlowRadioGroup payGroup, List scopeList, FlowRadioGroup scopeGroup, List sortList, FlowRadioGroup sortGroup) {
		this.helper = helper;
		this.listener = listener;
		this.typeList = typeList;
		this.typeGroup = typeGroup;
		this.genderList = genderList;
		this.genderGroup = genderGroup;
		this.payList = payList;
		this.payGroup = payGroup;
		this.scopeList = scopeList;
		this.scopeGroup = scopeGroup;
		this.sortList = sortList;
		this.sortGroup = sortGroup;
	}


	@Override
	public void onClick(View v) {
		helper.dismissPopups();
		// Example: checking the third type button gives typeList.get(2), the second config type
		// after the "不限" item; choosing "不限" reports a null id.
		listener.onSelected(((ActTypeAndPayMethod) typeList.get(typeGroup.getCheckedRadioButtonIndex())).id, ((ActTypeAndPayMethod) genderList.get(genderGroup.getCheckedRadioButtonIndex())).id, ((ActTypeAndPayMethod) payList.get(payGroup.getCheckedRadioButtonIndex())).id, ((ActTypeAndPayMethod) scopeList.get(scopeGroup.getCheckedRadioButtonIndex())).id, ((ActTypeAndPayMethod) sortList.get(sortGroup.getCheckedRadioButtonIndex())).id);
	}

}
