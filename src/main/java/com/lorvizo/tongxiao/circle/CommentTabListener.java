/*
 * The comment input shows only while the first tab is checked. The list switch is posted 100 ms
 * later through TabSwitchTask and the fragment's TabHandler, keyed by the checked button id.
 */
package com.lorvizo.tongxiao.circle;

import android.view.View;
import android.widget.RadioGroup;

import com.lorvizo.tongxiao.R;

class CommentTabListener implements
        RadioGroup.OnCheckedChangeListener {

    final CircleDetailFragment fragment;

    CommentTabListener(CircleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group,
                                 final int checkedId) {
        fragment.commentLayout
                .setVisibility(checkedId == R.id.radio0 ? View.VISIBLE
                        : View.GONE);
        fragment.handler.postDelayed(new TabSwitchTask(this, checkedId), 100);
    }
}
