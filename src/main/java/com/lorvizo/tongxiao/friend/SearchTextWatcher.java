/*
 * TextWatcher on FriendSearchFragment's search box that reacts only when the box becomes blank.
 */
package com.lorvizo.tongxiao.friend;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvizo.tongxiao.util.StringUtils;

/**
 * Clears the shown results when the box is emptied. The query itself is read only by
 * SearchEditorActionListener.
 */
class SearchTextWatcher implements TextWatcher {
    final FriendSearchFragment fragment;

    SearchTextWatcher(FriendSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as empty, so typing only spaces also clears the list.
        if (StringUtils.isEmpty(s.toString().trim())) {
            fragment.adapter.clearData();
            // notifyDataSetChanged follows clearData so the list redraws with no rows.
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
