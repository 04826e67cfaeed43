/*
 * Touch interceptor that dismisses its popup on a touch outside the window and consumes that
 * event. Every other event returns false, so the popup handles it as usual.
 */
package com.lorvizo.tongxiao.selectpicture.popup;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final BasePopupWindow popupWindow;

    OutsideTouchListener(BasePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Outside touches arrive here because BasePopupWindow enables outside touchability.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // 点击窗口以外部分
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
