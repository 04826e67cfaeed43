/*
 * Applies a search type chosen in the filter popup to SearchFragment. It sets the spinner text and
 * searchType from the chosen item, resets the hint and puts the matching adapter on the list.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.adapter.ActListAdapter;
import com.lorvizo.tongxiao.adapter.CircleLikeAdapter;
import com.lorvizo.tongxiao.adapter.CircleListAdapter;
import com.lorvizo.tongxiao.dialog.FilterPopupHelper;
import com.lorvizo.tongxiao.entity.UserEntity;

class SearchTypeCallback implements FilterPopupHelper.FilterListener {
    final SearchFragment fragment;

    SearchTypeCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当选择搜索类型
     */
    @Override
    public void onSelected(Object... args) {
        // args[0] must be a UserEntity whose id is the type code. Any other object throws
        // ClassCastException.
        UserEntity user = (UserEntity) args[0];
        fragment.searchEdit.setHint("请输入关键词");
        fragment.typeSpinner.setText(user.name + "");
        fragment.searchType = user.id;

        // Adapters are built on first use and then kept, so switching back shows the earlier
        // results. A code other than 1, 2 or 5 stores searchType but leaves the current adapter in
        // place.
        if ("1".equals(fragment.searchType)) {
            if (fragment.actAdapter == null) {
                fragment.actAdapter = new ActListAdapter(fragment.activity);
            }
            fragment.listView.setAdapter(fragment.actAdapter);
        } else if ("2".equals(fragment.searchType)) {
            if (fragment.likeAdapter == null) {
                fragment.likeAdapter = new CircleLikeAdapter(fragment.activity);
            }
            fragment.listView.setAdapter(fragment.likeAdapter);
            fragment.searchEdit.setHint("请输入姓名/手机号");
        } else if ("5".equals(fragment.searchType)) {
            if (fragment.circleAdapter == null) {
                fragment.circleAdapter = new CircleListAdapter(fragment.activity);
            }
            fragment.listView.setAdapter(fragment.circleAdapter);
        }
    }

    @Override
    public void onDismiss() {
    }
}
