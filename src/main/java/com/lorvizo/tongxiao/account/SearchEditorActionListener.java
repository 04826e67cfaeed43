package com.lorvizo.tongxiao.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

	class SearchEditorActionListener implements TextView.OnEditorActionListener {
		final SchoolSearchFragment fragment;

		SearchEditorActionListener(SchoolSearchFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Handles the IME search action and a hardware Enter key (KeyEvent.KEYCODE_ENTER).
			// Any other action returns false so the system handles it.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				// A hardware Enter comes as a key-down and a key-up: only the down searches.
				if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
					return true;
				fragment.keyword = fragment.searchEdt.getText().toString().trim();
				// An empty keyword is rejected here, while the text watcher falls back to hot
				// schools.
				if (StringUtils.isEmpty(fragment.keyword)) {
					ToastUtil.show(fragment.activity, R.string.hint_search_school);
					fragment.searchEdt.requestFocus();
				} else {
					StringUtils.hideKeyboard(fragment.activity);
					fragment.searchSchools();
				}
				return true;
			} else {
				return false;
			}
		}
	}
