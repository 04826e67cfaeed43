/*
 * TextWatcher for SearchFragment's search box. keyword is the state it shares with the fragment,
 * and onRefresh runs once keyword is updated.
 */
package com.lorvizo.tongxiao.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvizo.tongxiao.util.StringUtils;

/**
 * Keeps the keyword in step with the box and searches it from the first page on every change; a
 * blank box sends nothing.
 */
class SearchInputWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchInputWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed, so "  cat " searches "cat" and spaces alone count as blank.
        fragment.keyword = s.toString().trim();
        // Clearing the box sets keyword to empty but leaves the last results on screen.
        if (StringUtils.isNotEmpty(fragment.keyword)) {
            fragment.onRefresh();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
