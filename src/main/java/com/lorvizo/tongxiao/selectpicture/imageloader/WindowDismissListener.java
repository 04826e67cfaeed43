/*
 * Restores full window opacity when the folder popup is dismissed, undoing the 0.3 alpha set when
 * it was shown.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 恢复默认的alpha
 */
class WindowDismissListener implements PopupWindow.OnDismissListener {
    final SelectPictureAct activity;

    WindowDismissListener(SelectPictureAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        // Writing the attributes back is what applies the new alpha.
        activity.getWindow().setAttributes(lp);
    }
}
