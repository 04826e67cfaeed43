/*
 * Builds and shows two popups below an anchor view for a fragment's activity: a 100 dp search list
 * backed by CheckAdapter, and a full-screen filter panel of five FlowRadioGroups for activity
 * type, gender, payment, scope and sort. Each popup is built lazily and kept for reuse, and the
 * listeners created on its first build stay with it. The search list reports the tapped adapter
 * item through FilterListener.onSelected, and the filter's submit button reports five ids through
 * the same method. The item click, submit and background touch handlers all close popups through
 * dismissPopups. The type and pay choices come from the static JuShouAct.config.
 */
package com.lorvizo.tongxiao.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.CheckAdapter;
import com.lorvizo.tongxiao.entity.ActConfigEntity;
import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.FlowRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupHelper {
	private Activity activity;
	private PopupWindow searchPopup;
	private PopupWindow filterPopup;
	private LayoutInflater inflater;

	/**
	 * Package-visible so PopupItemClickListener can store the tapped position as checkedPos.
	 */
	CheckAdapter checkAdapter;

	/**
	 * Takes the activity at construction, so the fragment must already be attached, since
	 * getActivity() gives null otherwise.
	 */
	public FilterPopupHelper(BaseFragment fragment) {
		activity = fragment.getActivity();
		inflater = LayoutInflater.from(activity);
	}


	@SuppressLint("InflateParams")
	private PopupWindow buildSearchPopup(FilterListener listener) {
		// An existing popup is closed and returned as it is, so a listener passed on a later call
		// is ignored in favour of the one from the first build.
		if (this.searchPopup != null) {
			this.searchPopup.dismiss();
			return searchPopup;
		}
		View view = inflater.inflate(R.layout.layout_pop_list_search, null,
				false);
		ListView listView = (ListView) view;
		this.checkAdapter = new CheckAdapter(activity);
		this.checkAdapter.initSearchType();
		listView.setAdapter(checkAdapter);
		// Marks the adapter's stored checkedPos as checked when the list is first built.
		listView.setItemChecked(checkAdapter.checkedPos, true);
		listView.setOnItemClickListener(new PopupItemClickListener(this,
				listener));
		// Fixed width of 100 dp, content height, focusable.
		this.searchPopup = new PopupWindow(view, StringUtils.dp2px(100.0F),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.searchPopup.setOutsideTouchable(false);
		this.searchPopup.setOnDismissListener(new PopupDismissListener(this,
				listener));
		this.searchPopup.setAnimationStyle(R.style.AnimationFadeIn);
		this.searchPopup.setBackgroundDrawable(new BitmapDrawable());
		return searchPopup;
	}

	/**
	 * Closes at most one popup, preferring the search popup when both are showing.
	 */
	final void dismissPopups() {
		if (searchPopup != null && searchPopup.isShowing()) {
			searchPopup.dismiss();
		} else if (filterPopup != null && filterPopup.isShowing()) {
			filterPopup.dismiss();
		}
	}

	private void fillGroup(FlowRadioGroup mGroup, List<ActTypeAndPayMethod> types) {
		RadioButton tmpBtn;
		// Example: a 1080 px screen with 10 dp as 30 px gives width (1080 - 150) / 4 - 1 = 231 and
		// height 90.
		int space = StringUtils.dp2px(10.0F);
		// 每行四个按钮
		int width = (ScreenUtil.getScreenWidth() - space * 5) / 4 - 1;
		int height = space * 3;
		RadioGroup.LayoutParams pLayoutParams = new RadioGroup.LayoutParams(width, height);
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(width, height);
		pLayoutParams.setMargins(space, space, 0, 0);
		// The first button of each row (index a multiple of four) gets only a top margin; the
		// others also get a left margin of space.
		lp.setMargins(0, space, 0, 0);
		for (int i = 0; i < types.size(); i++) {
			tmpBtn = (RadioButton) inflater.inflate(R.layout.item_filter_radio_button, null);
			tmpBtn.setText(types.get(i).name);
			mGroup.addView(tmpBtn, i % 4 == 0 ? lp : pLayoutParams);
		}
		// Rows round up, e.g. 5 items give 1 + 1 = 2 rows and, with the example above, a group
		// height of 2 * (90 + 30) = 240 px.
		int rows = types.size() / 4 + (types.size() % 4 == 0 ? 0 : 1);
		ViewGroup.LayoutParams plps = mGroup.getLayoutParams();
		// Height is written into the group's existing layout params; the following line checks the
		// first button, which needs at least one item in the list.
		plps.height = rows * (height + space);
		((RadioButton) mGroup.getChildAt(0)).setChecked(true);

	}


	@SuppressLint("InflateParams")
	private PopupWindow buildFilterPopup(FilterListener listener) {
		// A popup built before the config had loaded has no choices and no submit handler, so it
		// is built again.
		if (this.filterPopup != null && filterPopup.getContentView().findViewById(R.id.submitBtn).hasOnClickListeners()) {
			// Reuse keeps the listeners from the build that set the submit handler, so this call's
			// listener argument is not used.
			this.filterPopup.dismiss();
			return filterPopup;
		}
		View view = inflater.inflate(R.layout.layout_pop_filter, null, false);
		this.filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.filterPopup.setOutsideTouchable(false);
		this.filterPopup.setOnDismissListener(new FilterDismissListener(this,
				listener));
		this.filterPopup.setAnimationStyle(R.style.AnimationFadeIn);
		this.filterPopup.setBackgroundDrawable(new BitmapDrawable());
		// A touch that reaches the popup's root view closes the open popup.
		view.setOnTouchListener(new FilterTouchListener(this));

		final FlowRadioGroup typeGroup = (FlowRadioGroup) view
				.findViewById(R.id.radioGroup0);
		final FlowRadioGroup genderGroup = (FlowRadioGroup) view
				.findViewById(R.id.radioGroup1);
		final FlowRadioGroup payGroup = (FlowRadioGroup) view
				.findViewById(R.id.radioGroup2);
		final FlowRadioGroup scopeGroup = (FlowRadioGroup) view
				.findViewById(R.id.radioGroup3);
		final FlowRadioGroup sortGroup = (FlowRadioGroup) view
				.findViewById(R.id.radioGroup4);
		TextView submitBtn = (TextView) view.findViewById(R.id.submitBtn);
		// Without a loaded config the groups stay empty and the submit button gets no handler,
		// which makes the next call build the popup again.
		ActConfigEntity config = JuShouAct.config;
		if (config != null) {
			// 活动类型
			ActTypeAndPayMethod allItem = new ActTypeAndPayMethod();
			// One shared "不限" item, also first in the gender and pay lists; its id is never set,
			// so picking it reports null.
			allItem.name = "不限";
			final List<ActTypeAndPayMethod> typeList = new ArrayList<>();
			typeList.add(0, allItem);
			typeList.addAll(config.activity_types);
			this.fillGroup(typeGroup, typeList);
			// 性别
			final List<ActTypeAndPayMethod> genderList = new ArrayList<>();
			genderList.add(allItem);
			ActTypeAndPayMethod male = new ActTypeAndPayMethod();
			male.name = "男";
			male.id = "1";
			genderList.add(male);
			ActTypeAndPayMethod female = new ActTypeAndPayMethod();
			female.name = "女";
			female.id = "2";
			genderList.add(female);
			this.fillGroup(genderGroup, genderList);

			// 付费方式
			final List<ActTypeAndPayMethod> payList = new ArrayList<>();
			payList.add(0, allItem);
			if (config.pay_methods != null) {
				payList.addAll(config.pay_methods);
			}
			this.fillGroup(payGroup, payList);
			// 公开范围
			final List<ActTypeAndPayMethod> scopeList = new ArrayList<>();
			// Scope and sort have no "不限" item, so their first choice, with id "0" or "1", is
			// checked by default.
			ActTypeAndPayMethod gongchang = new ActTypeAndPayMethod();
			gongchang.name = "广场";
			gongchang.id = "0";
			scopeList.add(gongchang);
			ActTypeAndPayMethod friend = new ActTypeAndPayMethod();
			friend.name = "好友";
			friend.id = "1";
			scopeList.add(friend);
			this.fillGroup(scopeGroup, scopeList);

			// 排序方式
			final List<ActTypeAndPayMethod> sortList = new ArrayList<>();
			ActTypeAndPayMethod newst = new ActTypeAndPayMethod();
			newst.name = "最新";
			newst.id = "1";
			sortList.add(newst);
			ActTypeAndPayMethod hotest = new ActTypeAndPayMethod();
			hotest.name = "最热";
			hotest.id = "2";
			sortList.add(hotest);
			this.fillGroup(sortGroup, sortList);
			// Each list is passed with the group it filled, so a checked button's index maps back
			// to its item.
			submitBtn.setOnClickListener(new FilterSubmitListener(this, listener, typeList,
					typeGroup, genderList, genderGroup, payList, payGroup, scopeList,
					scopeGroup, sortList, sortGroup));
		}

		return filterPopup;
	}

	public void showSearch(View anchor, FilterListener listener) {
		buildSearchPopup(listener).showAsDropDown(anchor);
	}

	public void showFilter(View anchor, FilterListener listener) {
		buildFilterPopup(listener).showAsDropDown(anchor);
	}

	/**
	 * 筛选回调
	 * 
	 * 
	 */
	public interface FilterListener {
		void onDismiss();

		/**
		 * Receives one adapter item from the search list, or five ids in group order from the
		 * filter submit.
		 */
		void onSelected(Object... objects);
	}

}
