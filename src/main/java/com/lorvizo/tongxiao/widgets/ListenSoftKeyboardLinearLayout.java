/*
 * Detection is a single comparison in onSizeChanged with no threshold. Any shrink at an unchanged
 * width counts as the keyboard showing, and any growth as it hiding. Without a listener nothing is
 * checked.
 */
package com.lorvizo.tongxiao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout, meant as a page's root, that reads the soft keyboard from its own size: when
 * the window resizes for the keyboard, the height shrinks as it shows and grows back as it hides.
 */
public class ListenSoftKeyboardLinearLayout extends LinearLayout {

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    private OnSoftKeyboardListener listener;

    public ListenSoftKeyboardLinearLayout(Context context) {
        super(context);
    }

    public ListenSoftKeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and a width change (rotation) are not the keyboard.
        if (listener == null || oldh == 0 || w != oldw)
            return;
        // Example: a root going from 1800 to 1100 pixels tall reports show, and going back to 1800
        // reports hide; an unchanged height reports nothing.
        if (h < oldh)
            listener.onSoftKeyboardShow();
        else if (h > oldh)
            listener.onSoftKeyboardHide();
    }
}
