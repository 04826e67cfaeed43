/*
 * Keeps only the fragment it was built with. Each tap on save therefore sends a new userEdit
 * request built from the current field values.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

/**
 * Action-bar save handler that forwards to ModifyInfoFragment.saveInfo.
 */
class SaveClickListener implements View.OnClickListener {
    final ModifyInfoFragment editFragment;

    SaveClickListener(ModifyInfoFragment modifyInfoFragment) {
        editFragment = modifyInfoFragment;
    }

    @Override
    public void onClick(View view) {
        editFragment.saveInfo();
    }
}
