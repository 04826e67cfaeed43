/*
 * On a tab change, sets createdByFriend to "0" for the first button and "1" for any other, scrolls
 * the list to the top and starts its refresh.
 */
package com.lorvizo.tongxiao.fragment;

import android.widget.RadioGroup;

import com.lorvizo.tongxiao.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final ActListFragment fragment;

    TabCheckListener(ActListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group,
                                 int checkedId) {
        fragment.createdByFriend = (checkedId == R.id.radio0 ? "0"
                : "1");
        fragment.listView.setSelection(0);
        fragment.listView.setRefreshing();
    }
}
