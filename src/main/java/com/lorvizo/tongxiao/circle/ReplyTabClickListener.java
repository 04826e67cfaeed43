/*
 * Handles taps on the header post's comment count. It opens the keyboard on the comment box and
 * checks the group's first child, which must be the comment tab button for the list to switch to
 * comments.
 */
package com.lorvizo.tongxiao.circle;

import android.view.View;
import android.widget.RadioButton;

import com.lorvizo.tongxiao.util.StringUtils;

class ReplyTabClickListener implements View.OnClickListener {

    final CircleDetailFragment fragment;

    ReplyTabClickListener(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StringUtils.showKeyboard(fragment.commentEdit);
        ((RadioButton) fragment.tabGroup.getChildAt(0)).setChecked(true);
    }
}
