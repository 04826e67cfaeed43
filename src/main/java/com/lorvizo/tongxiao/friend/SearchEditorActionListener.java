/*
 * Starts a friend search when the keyboard's search action or an Enter key arrives: it trims the
 * field text into the fragment's query, warns and refocuses on blank input, and otherwise hides
 * the keyboard and calls searchUsers.
 */
package com.lorvizo.tongxiao.friend;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FriendSearchFragment fragment;

    SearchEditorActionListener(FriendSearchFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // A hardware Enter comes as a key-down and a key-up: only the down searches.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                return true;
            // Trimming means "  amy " searches for "amy", and input of only spaces counts as
            // empty.
            fragment.query = fragment.searchEdit.getText().toString().trim();
            if (StringUtils.isEmpty(fragment.query)) {
                ToastUtil.show(fragment.activity, R.string.friend_search_hint);
                fragment.searchEdit.requestFocus();
            } else {
                StringUtils.hideKeyboard(fragment.activity);
                fragment.searchUsers();
            }
            // Returning true consumes the event; unrelated actions return false so default
            // handling runs.
            return true;
        }
        return false;
    }
}
