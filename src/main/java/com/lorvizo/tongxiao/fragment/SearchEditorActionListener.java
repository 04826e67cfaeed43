/*
 * Runs a search in SearchFragment when the keyboard's search action or a hardware Enter arrives.
 * The trimmed text becomes the fragment's keyword, and an empty keyword shows a hint and keeps
 * focus instead of searching.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the soft keyboard's search action and a hardware Enter count. Any other action
        // returns false, so the system's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware Enter comes as a key-down and a key-up: only the down searches.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                return true;
            // Trimming means input made only of spaces counts as empty.
            fragment.keyword = fragment.searchEdit.getText().toString().trim();

            if (StringUtils.isEmpty(fragment.keyword)) {
                ToastUtil.show(fragment.activity,
                        R.string.hint_search);
                fragment.searchEdit.requestFocus();
            } else {
                StringUtils
                        .hideKeyboard(fragment.activity);
                fragment.onRefresh();
            }
            return true;
        }
        return false;
    }
}
