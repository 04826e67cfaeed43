/*
 * Searches as the user types: after each change, the trimmed text becomes the fragment's keyword.
 */
package com.lorvizo.tongxiao.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvizo.tongxiao.util.StringUtils;

	class SearchTextWatcher implements TextWatcher {
		final SchoolSearchFragment fragment;

		SearchTextWatcher(SchoolSearchFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			fragment.keyword = s.toString().trim();
			// Non-empty text requests matching schools; clearing the box, or leaving only spaces,
			// reloads popular schools instead.
			if (StringUtils.isNotEmpty(fragment.keyword)) {
				fragment.searchSchools();
			} else {
				fragment.loadHotSchools();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
