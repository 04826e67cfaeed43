/*
 * Any tap on a grid photo opens the user's circle page. The tapped position and id are ignored.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final UserInfoFragment fragment;

    PhotoItemClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        fragment.openUserCircle(null);
    }
}
