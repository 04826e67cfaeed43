/*
 * Applies the type chosen in the activity-type dialog to the publish form. It shows the type's
 * name in the type field and stores its id in typeId, which validation requires, then schedules
 * the next step.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.dialog.ActTypeDialog;
import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;

class ActTypeSelectListener implements ActTypeDialog.ActTypeListener {
    final PublishActFragment publishFragment;

    ActTypeSelectListener(PublishActFragment publishActFragment) {
        this.publishFragment = publishActFragment;
    }

    @Override
    public void onSelected(ActTypeAndPayMethod type) {
        publishFragment.typeEdit.setText(type.name);
        publishFragment.typeId = type.id;
        // Nothing runs at once; ShowTitleKeyboardRunnable is posted to the fragment's handler
        // after 100 ms, and this listener is passed so the runnable can reach the fragment.
        publishFragment.handler.postDelayed(new ShowTitleKeyboardRunnable(this), 100);
    }

    @Override
    public void onCancel() {

    }
}
