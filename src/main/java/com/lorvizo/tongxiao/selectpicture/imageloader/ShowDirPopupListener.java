/*
 * Shows the folder popup below the bottom bar using its slide animation style. It also dims the
 * activity window to 30% opacity, which WindowDismissListener undoes when the popup closes.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.view.View;
import android.view.WindowManager;

import com.lorvizo.tongxiao.R;

class ShowDirPopupListener implements View.OnClickListener {
    final SelectPictureAct activity;

    ShowDirPopupListener(SelectPictureAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // dirPopup exists only after the scan's message has been handled by showDirPopup.
        activity.dirPopup.setAnimationStyle(R.style.anim_popup_dir);
        activity.dirPopup.showAsDropDown(activity.bottomBar, 0, 0);

        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = .3f;
        // The changed attributes only take effect once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }
}
