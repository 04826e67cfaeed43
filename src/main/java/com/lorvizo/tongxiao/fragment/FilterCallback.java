/*
 * Passes the filter popup's selection on to the activity-list page and clears the filter button's
 * checked state when the popup closes.
 */
package com.lorvizo.tongxiao.fragment;

import android.support.v4.app.Fragment;

import com.lorvizo.tongxiao.dialog.FilterPopupHelper;
import com.lorvizo.tongxiao.util.Logger;

class FilterCallback implements FilterPopupHelper.FilterListener {
    final DiscoveryFragment fragment;

    FilterCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(Object... objects) {
        Logger.log(fragment.getChildFragmentManager().getFragments().size());
        Logger.log(fragment.getChildFragmentManager().getFragments().get(0).getTag());
        Fragment target = fragment.getPage(1);
        // If page 1 has not been created, or is not an ActListFragment, the selection is dropped.
        if (target != null && target instanceof ActListFragment) {
            ((ActListFragment) target).onSelected(objects);
        }
    }

    @Override
    public void onDismiss() {
        // Unchecks the button however the popup closes, with or without a choice.
        fragment.filterBtn.setChecked(false);
    }
}
