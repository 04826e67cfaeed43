/*
 * Only inflates its fixed layout, with no view setup or data loading.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;

public class AddFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add;
    }
}
